package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * A user in a following or followers list; the following flag is set by the app, not read from
 * JSON. A body with a "code" key is an error, and getCode() is then non-zero.
 */
public class FollowingUserData {

    /**
     * 0 means no error; it is set only from a "code" key.
     */
    int code = 0;
    String user_id;
    String user_first_name;
    String user_last_name;
    String user_avatar_image;
    /**
     * Not in the JSON, so it is false until setFollowing is called.
     */
    boolean following;

    public FollowingUserData(JSONObject json) {
        // Unlike LoginData, an error body still fills any user fields it holds. Each field is set
        // only if its key exists, so absent ones stay null.
        if (json.has("code")) {
            this.code = json.optInt("code");
        }
        if (json.has("user_id")) {
            this.user_id = json.optString("user_id");
        }
        if (json.has("user_first_name")) {
            this.user_first_name = json.optString("user_first_name");
        }
        if (json.has("user_last_name")) {
            this.user_last_name = json.optString("user_last_name");
        }
        if (json.has("user_avatar_image")) {
            this.user_avatar_image = json.optString("user_avatar_image");
        }
    }

    public int getCode() {
        return code;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_first_name() {
        return user_first_name;
    }

    public String getUser_last_name() {
        return user_last_name;
    }

    public String getUser_avatar_image() {
        return user_avatar_image;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }}
