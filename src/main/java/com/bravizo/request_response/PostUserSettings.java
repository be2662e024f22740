/*
 * Builds an authenticated POST to "user/settings" with the user id and three notification flags,
 * each an int that is 1 for on and 0 for off. The reply is parsed by PostUserSettingsResponse.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * Authenticated POST request to "user/settings" with the notification flags (1 on, 0 off).
 */
public class PostUserSettings extends BaseRequestAuthKey
{
	public PostUserSettings()
	{
		setType(HttpType.POST);
		setServiceUrl("user/settings");
	}

	/**
	 * A settings reply carries only an optional error, which PostUserSettingsResponse reads into a
	 * code that stays 0 on success.
	 */
	public Response createResponse()
	{
		return new PostUserSettingsResponse(this);
	}

	public void setuser_id(Integer user_id)
	{
		setParam("user_id", user_id);
	}

	public void setIsPushEnabled(int isPushEnabled)
	{
		setParam("IsPushEnabled", isPushEnabled);
	}

	public void setIsLiveTriviaAlert(int isLiveTriviaAlert)
	{
		setParam("IsLiveTriviaAlert", isLiveTriviaAlert);
	}

	public void setIsSecretShowEnabled(int isSecretShowEnabled)
	{
		setParam("IsSecretShowEnabled", isSecretShowEnabled);
	}
}
