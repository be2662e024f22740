/*
 * Holder for a podcast's title, date and time, kept as the strings given; none is parsed or
 * checked, and there are no setters.
 */
package com.bravizo.model;

/**
 * One podcast row: title, date and time.
 */
public class Podcast {

    private String podTitle;
    private String podDate;
    private String podTime;

    public Podcast(String podTitle, String podDate, String podTime) {
        this.podTitle = podTitle;
        this.podDate = podDate;
        this.podTime = podTime;
    }

    public String getPodTitle() {
        return podTitle;
    }

    public String getPodDate() {
        return podDate;
    }

    public String getPodTime() {
        return podTime;
    }
}
