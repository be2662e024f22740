package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * A user the signed-in user has muted: the same fields as FollowingUserData, read the same way. A body with a "code" key is an
 * error, and getCode() is then non-zero. The unmuted flag is set by the app after an unmute.
 */
public class MutedUsersData extends FollowingUserData {

    /**
     * Not read from the JSON. It is false until setUnmuted is called, since the constructor leaves
     * it unset.
     */
    boolean unmuted;

    public MutedUsersData(JSONObject json) {
        super(json);
    }

    public boolean isUnmuted() {
        return unmuted;
    }

    public void setUnmuted(boolean unmuted) {
        this.unmuted = unmuted;
    }
}
