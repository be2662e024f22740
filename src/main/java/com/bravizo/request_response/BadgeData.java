package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * One badge the user has earned: its name and image URL.
 */
public class BadgeData {

    String BadgeName;
    String BadgeUrl;

    public BadgeData(JSONObject test) {
        if (test.has("BadgeName")) {
            this.BadgeName = test.optString("BadgeName");
        }
        if (test.has("BadgeUrl")) {
            this.BadgeUrl = test.optString("BadgeUrl");
        }
    }

    public String getBadgeName() {
        return BadgeName;
    }

    public String getBadgeUrl() {
        return BadgeUrl;
    }
}
