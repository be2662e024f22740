package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * The latest secret show for the promo screen, or an error: a "code" key makes it an error
 * carrying only the message, and the show's fields stay null.
 */
public class LastSecretShowData {

    /**
     * 0 means a show was read.
     */
    int code = 0;
    String errorMessage;
    String id;
    String title;
    String description;
    String pubDate;
    String promoUrl;

    public LastSecretShowData(JSONObject json) {
        // The presence of "code" alone decides. Even "code": 0 makes this an error body, whose
        // getCode() then reads 0.
        if (json.has("code")) {
            this.code = json.optInt("code");
            // The error text comes from "message", and the show fields stay null.
            this.errorMessage = json.optString("message");
        } else {
            this.id = json.optString("id");
            this.title = json.optString("title");
            this.description = json.optString("description");
            this.pubDate = json.optString("pubDate");
            this.promoUrl = json.optString("promoUrl");
        }
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getPromoUrl() {
        return promoUrl;
    }
}
