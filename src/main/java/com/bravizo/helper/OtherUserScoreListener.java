/*
 * Callback that gets a user id together with that user's score data.
 */
package com.bravizo.helper;

import com.bravizo.request_response.UserScoreData;

public interface OtherUserScoreListener {
    public void onSuccess(String user_id, UserScoreData userScoreData);
}
