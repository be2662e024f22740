package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * The latest secret show for the promo screen, or an error: a "code" key makes it an error
 * carrying only the message, and the show's fields stay null.
 */
public class LastSecretShowData {

    int code = 0;
    String errorMessage;
    String id;
    String title;
    String description;
    String pubDate;
    String promoUrl;

    public LastSecretShowData(JSONObject test) {
        if (test.has("code")) {
            this.code = test.optInt("code");
            this.errorMessage = test.optString("message");
        } else {
            this.id = test.optString("id");
            this.title = test.optString("title");
            this.description = test.optString("description");
            this.pubDate = test.optString("pubDate");
            this.promoUrl = test.optString("promoUrl");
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
