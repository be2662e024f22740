package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * Authenticated POST request to "user/follow", which follows or unfollows the user.
 */
public class PostFollowUser extends BaseRequestAuthKey
{
	public PostFollowUser()
	{
		setType(HttpType.POST);
		setServiceUrl("user/follow");
	}

	public Response createResponse()
	{
		return new PostFollowUserResponse(this);
	}

	public void setFollowedUserID(String followedUserID)
	{
		// Only the target user's ID is sent, under the key FollowedUserID. The same call follows
		// or unfollows.
		setParam("FollowedUserID", followedUserID);
	}
}
