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
    int subscriber;

    public DispatcheComments(JSONObject test) {
        this.usr_id = test.optString("usr_id");
        this.Comment = test.optString("Comment");
        this.PostedOn = test.optString("PostedOn");
        this.user_first_name = test.optString("user_first_name");
        this.user_thumbImageUrl = test.optString("user_thumbImageUrl");
        this.IsVerified = test.optString("IsVerified");
        this.subscriber = test.optInt("subscriber");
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
