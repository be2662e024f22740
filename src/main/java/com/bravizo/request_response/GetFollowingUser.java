package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * Authenticated GET request to "user/following": the users the signed-in user follows.
 */
public class GetFollowingUser extends BaseRequestAuthKey
{
	public GetFollowingUser()
	{
		setType(HttpType.GET);
		setServiceUrl("user/following");
	}

	public Response createResponse()
	{
		// Takes no params: the user is the one whose auth key goes in the header.
		return new GetFollowingUserResponse(this);
	}

}
