/*
 * Prepares a GET to user/followingme with a user_id parameter, parsed by GetUserFollowersResponse.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

public class GetUserFollowers extends BaseRequestAuthKey
{

	public GetUserFollowers()
	{
		setType(HttpType.GET);
		setServiceUrl("user/followingme");
	}

	public Response createResponse()
	{
		return new GetUserFollowersResponse(this);
	}

	public void setUserId(String userId)
	{
		setParam("user_id", userId);
	}
}
