package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * An item of GetSeeItNowsResponse's "SeeItNow" list. No caller reads its values, so none are kept.
 */
public class SeeItNow1 {

    /**
     * The argument is ignored, so constructing one reads nothing from the JSON.
     */
    public SeeItNow1(JSONObject json) {
    }
}
