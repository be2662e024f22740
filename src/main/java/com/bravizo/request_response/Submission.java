package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * An item of GetSubmissionResponse's "GetDispatches" list. No caller reads its values, so none are
 * kept.
 */
public class Submission {

    /**
     * The item's JSON is accepted and ignored; nothing is read from it.
     */
    public Submission(JSONObject json) {
    }
}
