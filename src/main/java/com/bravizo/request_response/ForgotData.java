package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * The answer to a forgotten password: MailStatus tells that the mail went out, message is the
 * server's text (also the text of an error).
 */
public class ForgotData {

    String MailStatus;
    String message;

    public ForgotData(JSONObject json) {
        // Both keys are read whatever the outcome; a missing one gives an empty string, not null.
        this.MailStatus = json.optString("MailStatus");
        this.message = json.optString("message");
    }

    public String getMailStatus() {
        return MailStatus;
    }

    public String getMessage() {
        return message;
    }
}
