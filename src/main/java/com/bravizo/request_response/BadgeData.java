package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * One badge the user has earned: its name and image URL.
 */
public class BadgeData {

    String BadgeName;
    String BadgeUrl;

    public BadgeData(JSONObject json) {
        // Each key is guarded by has(), so a missing key leaves the field null instead of
        // optString's empty string.
        if (json.has("BadgeName")) {
            this.BadgeName = json.optString("BadgeName");
        }
        if (json.has("BadgeUrl")) {
            this.BadgeUrl = json.optString("BadgeUrl");
        }
    }

    public String getBadgeName() {
        return BadgeName;
    }

    public String getBadgeUrl() {
        return BadgeUrl;
    }
}
