/*
 * Builds an authenticated POST to "user/profileviewcount" that sends the viewed user's id as
 * "user_id", and hands the reply to PostProfileViewCountResponse.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * Authenticated POST request to "user/profileviewcount" for a viewed profile.
 */
public class PostProfileViewCount extends BaseRequestAuthKey
{
	public PostProfileViewCount()
	{
		setType(HttpType.POST);
		setServiceUrl("user/profileviewcount");
	}

	public Response createResponse()
	{
		return new PostProfileViewCountResponse(this);
	}

	public void setUserID(String userID)
	{
		setParam("user_id", userID);
	}
}
