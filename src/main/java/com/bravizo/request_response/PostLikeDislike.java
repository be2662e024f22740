/*
 * Builds an authenticated POST to "dispatch/like" that names the user, the dispatch and two flags.
 * The reply is parsed by PostLikeDislikeResponse into the updated counts.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * Authenticated POST request to "dispatch/like" that sets the user's like ("1", "0") or dislike
 * ("0", "1") of a dispatch.
 */
public class PostLikeDislike extends BaseRequestAuthKey
{

	public PostLikeDislike()
	{
		setType(HttpType.POST);
		setServiceUrl("dispatch/like");
	}

	public Response createResponse()
	{
		return new PostLikeDislikeResponse(this);
	}

	public void setuser_id(String user_id)
	{
		setParam("user_id", user_id);
	}

	public void setdispatch_id(String dispatch_id)
	{
		setParam("dispatch_id", dispatch_id);
	}

	/**
	 * Sent as a string. A like is "1" here with "0" for the dislike flag, and a dislike is the
	 * reverse, so both flags are set together.
	 */
	public void setisdispatchliked(String isdispatchliked)
	{
		setParam("isdispatchliked", isdispatchliked);
	}

	public void setisdispatchdisliked(String isdispatchdisliked)
	{
		setParam("isdispatchdisliked", isdispatchdisliked);
	}
}
