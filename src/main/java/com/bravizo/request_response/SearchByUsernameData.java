package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * A user found by a username search: the same fields as FollowingUserData, read the same way. A body with a "code" key is an
 * error, and getCode() is then non-zero.
 */
public class SearchByUsernameData extends FollowingUserData {

    public SearchByUsernameData(JSONObject json) {
        // Adds no fields; everything comes from FollowingUserData's constructor.
        super(json);
    }
}
