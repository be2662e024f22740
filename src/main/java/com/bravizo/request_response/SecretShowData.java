/*
 * Holds one secret show read from a JSON object: its id, title, description, publish date, audio
 * and video urls, and a list of SeeItNow pages built from "seeitnows". Every string field comes
 * from optString, so a missing key gives an empty string rather than null.
 */
package com.bravizo.request_response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One secret show: its audio url (an .mp3), video url and its see-it-now pages. isDownloaded and
 * isEnabled are the list's own state, not read from the server.
 */
public class SecretShowData {

    String id;
    String title;
    String description;
    String pubDate;
    String url;
    String videoUrl;
    ArrayList<SeeItNow> _seeitnows = new ArrayList<SeeItNow>();
    boolean isDownloaded;
    /**
     * Starts true, so a show is enabled until setIsEnabled(false) is called. isDownloaded starts
     * false.
     */
    boolean isEnabled = true;

    public SecretShowData(JSONObject json) {
        this.id = json.optString("id");
        this.title = json.optString("title");
        this.description = json.optString("description");
        this.pubDate = json.optString("pubDate");
        this.url = json.optString("url");
        this.videoUrl = json.optString("videoUrl");
        JSONArray seeitnows = json.optJSONArray("seeitnows");
        // A missing or non-array "seeitnows" leaves the list empty rather than null.
        if (seeitnows != null) {
            for (int i = 0; i < seeitnows.length(); i++) {
                // Each element must be a JSON object. For any other element optJSONObject returns
                // null, and SeeItNow's constructor then throws a NullPointerException that this
                // constructor does not catch.
                _seeitnows.add(new SeeItNow(seeitnows.optJSONObject(i)));
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it show up in this object.
     */
    public ArrayList<SeeItNow> get_seeitnows() {
        return _seeitnows;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
