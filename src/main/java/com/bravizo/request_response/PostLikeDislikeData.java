package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * A dispatch's like and dislike counts after a vote, or an error: a "code" key makes it an error
 * carrying only the message.
 */
public class PostLikeDislikeData {

    /**
     * 0 means success. Only a body with a "code" key changes it.
     */
    int code = 0;
    String errorMessage;
    String LikedCount;
    String DisLikedCount;

    public PostLikeDislikeData(JSONObject json) {
        // An error is detected by the "code" key alone. The counts are then never read and stay
        // null, while errorMessage is "" if "message" is missing.
        if (json.has("code")) {
            this.code = json.optInt("code");
            this.errorMessage = json.optString("message");
        } else {
            // A missing count stays null, and callers then keep the count they show.
            if (json.has("LikedCount")) {
                this.LikedCount = json.optString("LikedCount");
            }
            if (json.has("DisLikedCount")) {
                this.DisLikedCount = json.optString("DisLikedCount");
            }
        }
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getLikedCount() {
        return LikedCount;
    }

    public String getDisLikedCount() {
        return DisLikedCount;
    }
}
