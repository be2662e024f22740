/*
 * Reads one interview from JSON. The scalar fields come through optString, so missing keys become
 * "", and the optional "interviews" array becomes a list of Interview pages. The list always
 * exists, empty when the array is missing. The two flags start as not downloaded and enabled, and
 * the setters change only those flags.
 */
package com.bravizo.request_response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One interview: its audio url, video url and its pages. isDownloaded and isEnabled are the
 * list's own state, not read from the server.
 */
public class InterviewsData {

    String id;
    String title;
    String description;
    String pubDate;
    String url;
    String videoUrl;
    /**
     * Created here so get_interviews never returns null.
     */
    ArrayList<Interview> _interviews = new ArrayList<Interview>();
    boolean isDownloaded;
    boolean isEnabled = true;

    public InterviewsData(JSONObject json) {
        this.id = json.optString("id");
        this.title = json.optString("title");
        this.description = json.optString("description");
        this.pubDate = json.optString("pubDate");
        this.url = json.optString("url");
        this.videoUrl = json.optString("videoUrl");
        // optJSONArray gives null when the key is missing or is not an array, and the check below
        // then leaves the list empty.
        JSONArray interviews = json.optJSONArray("interviews");
        if (interviews != null) {
            for (int i = 0; i < interviews.length(); i++) {
                // Pages keep the array's order.
                _interviews.add(new Interview(interviews.optJSONObject(i)));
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
     * Returns the list itself, not a copy, so changes made by a caller show up here.
     */
    public ArrayList<Interview> get_interviews() {
        return _interviews;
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
