package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * Authenticated POST request to "user/mute", which mutes or unmutes the user.
 */
public class PostMuteUser extends BaseRequestAuthKey
{
	public PostMuteUser()
	{
		setType(HttpType.POST);
		setServiceUrl("user/mute");
	}

	public Response createResponse()
	{
		return new PostMuteUserResponse(this);
	}

	public void setMutedUserID(String mutedUserID)
	{
		// Only the target's ID travels, under the key MutedUserID. The same call mutes or unmutes.
		setParam("MutedUserID", mutedUserID);
	}
}
