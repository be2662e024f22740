/*
 * Parses one user-score reply into plain fields. The constructor picks one of two shapes. If the
 * object has a code key, it is read as an error reply holding only code and message. Otherwise
 * every score, badge, profile and flag key is copied in. getCode() is the way to tell the two
 * shapes apart, and the remaining getters read fields that nothing recomputes after construction.
 */
package com.bravizo.request_response;

import org.json.JSONObject;

public class UserScoreData {

    String Weekly;
    String Monthly;
    String alltime;
    int NoOfDispatches;
    /**
     * Starts at 0 and changes only in the error branch of the constructor or through setCode.
     */
    int code = 0;
    String errorMessage;
    String TShirtname;
    String TShirtUrl;
    int IsBlockedForChat;
    int IsVerified;
    String user_first_name;
    String user_last_name;
    int FollowedUser_count;
    int FollowingUser_count;
    String Badgename_Score;
    String BadgeUrl_Score;
    String Badgename_Dispatch;
    String BadgeUrl_Dispatch;
    int IsTShirt;
    int IsPrize;
    String Badgename_Custom;
    String BadgeUrl_Custom;
    int ProfileViewCount;
    int IsPushEnabled;
    int IsLiveTriviaAlert;
    int IsMuted;
    int IsFollowed;
    int IsPhotoLocked;
    String user_avatar_image;
    int subscriber;

    String user_bg_image;
    /**
     * Boxed Doubles: they stay null when the error branch runs, and otherwise hold whatever
     * optDouble returned.
     */
    Double level_x_progress;
    Double live_trivia_progress;

    public UserScoreData(JSONObject json) {

        try {
            // The branch depends on whether the key is present, not on its value, so {"code":0}
            // still lands here. A code of 0 therefore does not prove the data fields were read.
            // Example: {"code":401,"message":"Denied"} gives code 401 and errorMessage Denied, and
            // leaves Weekly null and every int at 0.
            if (json.has("code")) {
                this.code = json.optInt("code");
                // A missing message key gives an empty string rather than null.
                this.errorMessage = json.optString("message");
            } else {
                // Every key in this branch is read with an opt call, so a missing or mismatched
                // key yields an empty string or 0 instead of throwing. String fields are thus
                // never null after this branch but stay null after the error branch.
                this.Weekly = json.optString("Weekly");
                this.Monthly = json.optString("Monthly");
                this.alltime = json.optString("alltime");
                this.NoOfDispatches = json.optInt("NoOfDispatches");
                this.Badgename_Score = json.optString("Badgename_Score");
                this.BadgeUrl_Score = json.optString("BadgeUrl_Score");
                this.Badgename_Dispatch = json.optString("Badgename_Dispatch");
                this.BadgeUrl_Dispatch = json.optString("BadgeUrl_Dispatch");
                this.Badgename_Custom = json.optString("Badgename_Custom");
                this.BadgeUrl_Custom = json.optString("BadgeUrl_Custom");
                this.TShirtname = json.optString("TShirtname");
                this.TShirtUrl = json.optString("TShirtUrl");
                this.IsTShirt = json.optInt("IsTShirt");
                this.IsPrize = json.optInt("IsPrize");
                this.ProfileViewCount = json.optInt("ProfileViewCount");
                this.IsPushEnabled = json.optInt("IsPushEnabled");
                this.IsLiveTriviaAlert = json.optInt("IsLiveTriviaAlert");
                this.IsBlockedForChat = json.optInt("IsBlockedForChat");
                this.IsVerified = json.optInt("IsVerified");
                this.user_first_name = json.optString("user_first_name");
                this.user_last_name = json.optString("user_last_name");
                this.FollowedUser_count = json.optInt("FollowedUser_count");
                this.FollowingUser_count = json.optInt("FollowingUser_count");
                this.IsMuted = json.optInt("IsMuted");
                this.IsFollowed = json.optInt("IsFollowed");
                this.IsPhotoLocked = json.optInt("IsPhotoLocked");
                this.user_avatar_image = json.optString("user_avatar_image");
                this.subscriber = json.optInt("subscriber");

                this.user_bg_image = json.optString("user_bg_image");

                // optDouble returns NaN for a missing or non-numeric key, so these fields end up
                // non-null but possibly NaN, and NaN compares unequal to everything, itself
                // included.
                this.level_x_progress = json.optDouble("level_x_progress");
                this.live_trivia_progress = json.optDouble("live_trivia_progress");
                // Fields declared near the end of the class are still set here; their declaration
                // position does not change when the constructor assigns them.
                this.IsSecretShowEnabled = json.optInt("IsSecretShowEnabled");

                this.isAudio = json.optInt("isAudio");
                this.isVideo = json.optInt("isVideo");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getIsPrize() {
        return IsPrize;
    }

    public void setIsPrize(int isPrize) {
        IsPrize = isPrize;
    }

    public int getProfileViewCount() {
        return ProfileViewCount;
    }

    public void setProfileViewCount(int profileViewCount) {
        ProfileViewCount = profileViewCount;
    }

    public int getIsPushEnabled() {
        return IsPushEnabled;
    }

    public void setIsPushEnabled(int isPushEnabled) {
    }

    public String getBadgename_Score() {
        return Badgename_Score;
    }

    public void setBadgename_Score(String badgename_Score) {
        Badgename_Score = badgename_Score;
    }

    public String getBadgeUrl_Score() {
        return BadgeUrl_Score;
    }

    public void setBadgeUrl_Score(String badgeUrl_Score) {
        BadgeUrl_Score = badgeUrl_Score;
    }

    public String getBadgename_Dispatch() {
        return Badgename_Dispatch;
    }

    public void setBadgename_Dispatch(String badgename_Dispatch) {
        Badgename_Dispatch = badgename_Dispatch;
    }

    public String getBadgeUrl_Dispatch() {
        return BadgeUrl_Dispatch;
    }

    public void setBadgeUrl_Dispatch(String badgeUrl_Dispatch) {
        BadgeUrl_Dispatch = badgeUrl_Dispatch;
    }

    public String getBadgename_Custom() {
        return Badgename_Custom;
    }

    public void setBadgename_Custom(String badgename_Custom) {
        Badgename_Custom = badgename_Custom;
    }

    public String getBadgeUrl_Custom() {
        return BadgeUrl_Custom;
    }

    public void setBadgeUrl_Custom(String badgeUrl_Custom) {
        BadgeUrl_Custom = badgeUrl_Custom;
    }

    public int getIsTShirt() {
        return IsTShirt;
    }

    public void setIsTShirt(int isTShirt) {
        IsTShirt = isTShirt;
    }

    public int getIsLiveTriviaAlert() {
        return IsLiveTriviaAlert;
    }

    public void setIsLiveTriviaAlert(int isLiveTriviaAlert) {
        IsLiveTriviaAlert = isLiveTriviaAlert;
    }

    public String getWeekly() {
        return Weekly;
    }

    public void setWeekly(String weekly) {
        Weekly = weekly;
    }

    public String getMonthly() {
        return Monthly;
    }

    public void setMonthly(String monthly) {
        Monthly = monthly;
    }

    public String getAlltime() {
        return alltime;
    }

    public void setAlltime(String alltime) {
        this.alltime = alltime;
    }

    public int getNoOfDispatches() {
        return NoOfDispatches;
    }

    public void setNoOfDispatches(int noOfDispatches) {
        NoOfDispatches = noOfDispatches;
    }

    /**
     * Returns 0 both for a data reply and for an error reply whose code is 0; only the constructor
     * branch tells them apart.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Null unless the reply had a code key; then it holds the message text, or an empty string if
     * there was none.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getTShirtname() {
        return TShirtname;
    }

    public void setTShirtname(String tShirtname) {
        TShirtname = tShirtname;
    }

    public String getTShirtUrl() {
        return TShirtUrl;
    }

    public void setTShirtUrl(String tShirtUrl) {
        TShirtUrl = tShirtUrl;
    }

    public int getIsBlockedForChat() {
        return IsBlockedForChat;
    }

    public void setIsBlockedForChat(int isBlockedForChat) {
        IsBlockedForChat = isBlockedForChat;
    }

    public int getIsVerified() {
        return IsVerified;
    }

    public void setIsVerified(int isVerified) {
        IsVerified = isVerified;
    }

    public String getUser_first_name() {
        return user_first_name;
    }

    public void setUser_first_name(String user_first_name) {
        this.user_first_name = user_first_name;
    }

    public String getUser_last_name() {
        return user_last_name;
    }

    public void setUser_last_name(String user_last_name) {
        this.user_last_name = user_last_name;
    }

    public int getFollowedUser_count() {
        return FollowedUser_count;
    }

    public void setFollowedUser_count(int followedUser_count) {
        FollowedUser_count = followedUser_count;
    }

    public int getFollowingUser_count() {
        return FollowingUser_count;
    }

    public void setFollowingUser_count(int followingUser_count) {
        FollowingUser_count = followingUser_count;
    }

    public int getIsMuted() {
        return IsMuted;
    }

    public void setIsMuted(int isMuted) {
        IsMuted = isMuted;
    }

    public int getIsFollowed() {
        return IsFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        IsFollowed = isFollowed;
    }

    public int getIsPhotoLocked() {
        return IsPhotoLocked;
    }

    public void setIsPhotoLocked(int isPhotoLocked) {
        IsPhotoLocked = isPhotoLocked;
    }

    public String getUser_avatar_image() {
        return user_avatar_image;
    }

    public void setUser_avatar_image(String user_avatar_image) {
        this.user_avatar_image = user_avatar_image;
    }

    /**
     * Returns 0 when the subscriber key was missing or the reply was an error.
     */
    public int getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(int subscriber) {
        this.subscriber = subscriber;
    }

    public String getUser_bg_image() {
        return user_bg_image;
    }

    public void setUser_bg_image(String user_bg_image) {
        this.user_bg_image = user_bg_image;
    }

    /**
     * May return null after an error reply, or NaN when the key was missing, so unboxing it to
     * double throws on the null case.
     */
    public Double getLevel_x_progress() {
        return level_x_progress;
    }

    public void setLevel_x_progress(Double level_x_progress) {
        this.level_x_progress = level_x_progress;
    }

    public Double getLive_trivia_progress() {
        return live_trivia_progress;
    }

    public void setLive_trivia_progress(Double live_trivia_progress) {
        this.live_trivia_progress = live_trivia_progress;
    }

    /**
     * Reads the private field declared below; it is set only in the data branch or through the
     * setter.
     */
    public int getIsSecretShowEnabled() {
        return IsSecretShowEnabled;
    }

    public void setIsSecretShowEnabled(int isSecretShowEnabled) {
        IsSecretShowEnabled = isSecretShowEnabled;
    }

    private int IsSecretShowEnabled;
    /**
     * Package-private, so code in this package can write these directly without going through the
     * setters.
     */
    int isAudio, isVideo;

    public int getIsAudio() {
        return isAudio;
    }

    public void setIsAudio(int isAudio) {
        this.isAudio = isAudio;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }
}
