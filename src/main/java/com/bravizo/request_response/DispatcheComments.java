/*
 * Reads one comment from JSON with optString and optInt, so absent keys give "" or 0 rather than
 * an exception. Afterwards the values are only exposed through getters.
 */
package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * One comment on a dispatch, with its poster.
 */
public class DispatcheComments {

    String usr_id;
    String Comment;
    String PostedOn;
    String user_first_name;
    String user_thumbImageUrl;
    String IsVerified;
    /**
     * 0 when the key is missing or not a number.
     */
    int subscriber;

    public DispatcheComments(JSONObject json) {
        this.usr_id = json.optString("usr_id");
        this.Comment = json.optString("Comment");
        this.PostedOn = json.optString("PostedOn");
        this.user_first_name = json.optString("user_first_name");
        this.user_thumbImageUrl = json.optString("user_thumbImageUrl");
        // Kept as the server's string, not a boolean.
        this.IsVerified = json.optString("IsVerified");
        this.subscriber = json.optInt("subscriber");
    }

    public String getUsr_id() {
        return usr_id;
    }

    public String getComment() {
        return Comment;
    }

    public String getPostedOn() {
        return PostedOn;
    }

    public String getuser_first_name() {
        return user_first_name;
    }

    public String getUser_thumbImageUrl() {
        return user_thumbImageUrl;
    }

    public String getIsVerified() {
        return IsVerified;
    }

    public int getIsSubscriber() {
        return subscriber;
    }
}
