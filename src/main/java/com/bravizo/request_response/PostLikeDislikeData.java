package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * A dispatch's like and dislike counts after a vote, or an error: a "code" key makes it an error
 * carrying only the message.
 */
public class PostLikeDislikeData {

    int code = 0;
    String errorMessage;
    String LikedCount;
    String DisLikedCount;

    public PostLikeDislikeData(JSONObject test) {
        if (test.has("code")) {
            this.code = test.optInt("code");
            this.errorMessage = test.optString("message");
        } else {
            // A missing count stays null, and callers then keep the count they show.
            if (test.has("LikedCount")) {
                this.LikedCount = test.optString("LikedCount");
            }
            if (test.has("DisLikedCount")) {
                this.DisLikedCount = test.optString("DisLikedCount");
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
