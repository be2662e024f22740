package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * The answer to selecting a badge: code 200 on success; message is shown either way.
 */
public class PostSelectBadgeData {

    int code;
    String errorMessage;

    public PostSelectBadgeData(JSONObject json) {
        // Read from success and error bodies alike. optInt gives 0 if "code" is missing.
        this.code = json.optInt("code");
        this.errorMessage = json.optString("message");
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
