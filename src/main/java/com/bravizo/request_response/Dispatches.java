/*
 * Builds a dispatch from one element of the "Dispatches" array that GetDispatchessResponse parses.
 * Every key is read with optString or optInt, so a missing key yields "" or 0. The liked and
 * disliked counts are kept as strings, while the comment count and the like flags are ints, so
 * callers convert the counts themselves. Fields are set only in the constructor and read through
 * getters, two of which return the same date.
 */
package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * One dispatch (an audio, image or video post) in a list, with its poster, counts and whether the
 * calling user liked or disliked it.
 */
public class Dispatches {

    String DispatchID;
    String DispatchType;
    String Dispatchurl;
    String Description;
    String DispatchedOn;
    int CommentCount;
    /**
     * The counts are kept as text exactly as sent; a missing key gives "" rather than "0".
     */
    String LikedCount;
    String DisLikedCount;
    /**
     * The calling user's like and dislike flags; 0 when the key is absent.
     */
    int IsDispatchLiked;
    int IsDispatchDisLiked;
    String user_id;
    String user_first_name;
    String user_last_name;
    String user_avatar_image;
    String user_thumbImageUrl;
    String IsVerified;
    int subscriber;

    public Dispatches(JSONObject json) {
        this.DispatchID = json.optString("DispatchID");
        this.DispatchType = json.optString("DispatchType");
        this.Dispatchurl = json.optString("Dispatchurl");
        this.Description = json.optString("Description");
        this.DispatchedOn = json.optString("DispatchedOn");
        // optInt also accepts a number sent as a string, so "12" gives 12; anything unparseable
        // gives 0.
        this.CommentCount = json.optInt("CommentCount");
        this.LikedCount = json.optString("LikedCount");
        this.DisLikedCount = json.optString("DisLikedCount");
        this.IsDispatchLiked = json.optInt("IsDispatchLiked");
        this.IsDispatchDisLiked = json.optInt("IsDispatchDisLiked");
        this.user_id = json.optString("user_id");
        this.user_first_name = json.optString("user_first_name");
        this.user_last_name = json.optString("user_last_name");
        this.user_avatar_image = json.optString("user_avatar_image");
        this.user_thumbImageUrl = json.optString("user_thumbImageUrl");
        this.IsVerified = json.optString("IsVerified");
        this.subscriber = json.optInt("subscriber");
    }

    public String getDispatchID() {
        return DispatchID;
    }

    public String getDispatchType() {
        return DispatchType;
    }

    public String getDispatchurl() {
        return Dispatchurl;
    }

    public String getDescription() {
        return Description;
    }

    public String getDispatchedOn() {
        return DispatchedOn;
    }

    /**
     * Returns the same field as getDispatchedOn.
     */
    public String getDispatchedon() {
        return DispatchedOn;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public String getLikedCount() {
        return LikedCount;
    }

    public String getDisLikedCount() {
        return DisLikedCount;
    }

    public int getIsDispatchLiked() {
        return IsDispatchLiked;
    }

    public int getIsDispatchDisLiked() {
        return IsDispatchDisLiked;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getuser_first_name() {
        return user_first_name;
    }

    public String getuser_last_name() {
        return user_last_name;
    }

    public String getUser_avatar_image() {
        return user_avatar_image;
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
