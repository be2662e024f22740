package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * An item of GetQuizQuestionssResponse's "Questions" list. No caller reads its values yet, so none
 * are kept.
 */
public class Questions {

    public Questions(JSONObject test) {
    }
}
