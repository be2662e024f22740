/*
 * Reads a login answer in one of two shapes, depending on the "code" key. With the key, only the
 * code and the message are read; without it, the user's fields and auth key are read and code
 * stays 0. A caller checks getCode() first: on an error the user fields are null, and on success
 * errorMessage is null.
 */
package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * The signed-in user from a log in, Facebook log in or new account, or an error: getCode() is
 * non-zero for an error, whose text is getErrorMessage().
 */
public class LoginData {

    int code = 0;
    String errorMessage;
    String user_id;
    String user_first_name;
    String user_last_name;
    String user_avatar_image;
    String ThumbImageUrl;
    String user_account_type;
    String x_auth_key;

    public LoginData(JSONObject json) {
        if (json.has("code")) {
            this.code = json.optInt("code");
            this.errorMessage = json.optString("message");
        } else {
            this.user_id = json.optString("user_id");
            this.user_first_name = json.optString("user_first_name");
            this.user_last_name = json.optString("user_last_name");
            this.user_avatar_image = json.optString("user_avatar_image");
            this.ThumbImageUrl = json.optString("ThumbImageUrl");
            this.user_account_type = json.optString("user_account_type");
            // Once stored under "x_auth_key", this is the value BaseRequestAuthKey sends in its
            // header.
            this.x_auth_key = json.optString("x_auth_key");
        }
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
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

    public String getThumbImageUrl() {
        return ThumbImageUrl;
    }

    public String getUser_account_type() {
        return user_account_type;
    }

    /**
     * The getter's name differs from both the field and the JSON key.
     */
    public String getxAuthKey() {
        return x_auth_key;
    }
}
