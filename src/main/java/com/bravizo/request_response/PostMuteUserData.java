package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * The server's message on muting or unmuting a user (or the message of an error).
 */
public class PostMuteUserData {

    String message;

    public PostMuteUserData(JSONObject json) {
        // This is an empty string, not null, when the body has no "message".
        this.message = json.optString("message");
    }

    public String getMessage() {
        return message;
    }
}
