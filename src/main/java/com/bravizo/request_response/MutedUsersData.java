package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * A user the signed-in user has muted: the same fields as FollowingUserData, read the same way. A body with a "code" key is an
 * error, and getCode() is then non-zero.
 */
public class MutedUsersData extends FollowingUserData {

    public MutedUsersData(JSONObject test) {
        super(test);
    }
}
