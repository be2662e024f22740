package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * The server's message on following or unfollowing a user (or the message of an error).
 */
public class PostFollowUserData {

    String message;

    public PostFollowUserData(JSONObject json) {
        // optString gives an empty string, not null, when "message" is missing.
        this.message = json.optString("message");
    }

    public String getMessage() {
        return message;
    }
}
