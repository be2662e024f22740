/*
 * Holds one leaderboard entry read from a JSON object. The constructor copies each known key into
 * its field only when that key is present, so an absent key leaves an int at 0 and a String at
 * null. After that, getters return the stored values and setters overwrite them one at a time;
 * nothing is derived or checked. Being Serializable, an instance can be written out and read back
 * with all its fields.
 */
package com.bravizo.request_response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Top50 implements Serializable {
    /**
     * Fixed so the serialized form does not rest on a UID computed from the class shape; changing
     * it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 4220916236315864952L;
    private int IsVerified;
    private int user_id_;
    private int subscriber;

    public void setuser_id(int user_id) {

        this.user_id_ = user_id;
    }

    public int getuser_id() {
        return user_id_;
    }

    private String user_score_;

    public void setuser_score(String user_score) {

        this.user_score_ = user_score;
    }

    public String getuser_score() {
        return user_score_;
    }

    private String user_first_name_;

    public void setuser_first_name(String user_first_name) {
        this.user_first_name_ = user_first_name;
    }

    public String getuser_first_name() {
        return user_first_name_;
    }

    private String user_last_name_;

    public void setuser_last_name(String user_last_name) {
        this.user_last_name_ = user_last_name;
    }

    public String getuser_last_name() {
        return user_last_name_;
    }

    private String user_avatar_image_;

    public void setuser_avatar_image(String user_avatar_image) {
        this.user_avatar_image_ = user_avatar_image;
    }

    public String getuser_avatar_image() {
        return user_avatar_image_;
    }

    private String user_thumbImageUrl_;

    /**
     * The has() guards matter: without them the opt calls would store 0 or an empty string for
     * missing keys. For example, {"user_id":7} gives user_id 7 and leaves user_score null.
     */
    public Top50(JSONObject json) throws JSONException {
        if (json.has("user_id")) {
            this.user_id_ = json.optInt("user_id");
        }
        if (json.has("user_score")) {
            this.user_score_ = json.optString("user_score");
        }
        if (json.has("user_first_name")) {
            this.user_first_name_ = json.optString("user_first_name");
        }
        if (json.has("user_last_name")) {
            this.user_last_name_ = json.optString("user_last_name");
        }
        if (json.has("user_avatar_image")) {
            this.user_avatar_image_ = json.optString("user_avatar_image");
        }

        // The JSON key here is ThumbImageUrl, with no user_ prefix; a rename on either side has to
        // keep this mapping.
        if (json.has("ThumbImageUrl")) {
            this.user_thumbImageUrl_ = json.optString("ThumbImageUrl");
        }

        if (json.has("IsVerified")) {
            this.IsVerified = json.optInt("IsVerified");
        }

        if (json.has("subscriber")) {
            this.subscriber = json.optInt("subscriber");
        }
    }

    public String getUser_thumbImageUrl_() {
        return user_thumbImageUrl_;
    }

    public void setUser_thumbImageUrl_(String user_thumbImageUrl_) {
        this.user_thumbImageUrl_ = user_thumbImageUrl_;
    }

    public int getIsVerified() {
        return IsVerified;
    }

    public void setIsVerified(int isVerified) {
        IsVerified = isVerified;
    }

    /**
     * Returns the value read from the subscriber key, although the getter is named getIsSubscriber
     * and the setter setSubscriber.
     */
    public int getIsSubscriber() {
        return subscriber;
    }

    public void setSubscriber(int subscriber) {
        this.subscriber = subscriber;
    }
}
