/*
 * Single-method callback that receives a UserScoreData object through onSuccess.
 */
package com.bravizo.helper;

import com.bravizo.request_response.UserScoreData;

public interface UserScoreListener {
	public void onSuccess(UserScoreData data);
}
