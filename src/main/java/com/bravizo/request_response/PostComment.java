/*
 * Builds an authenticated POST to "dispatch/comment" that carries the user_id, dispatch_id and
 * Comment parameters. createResponse hands the reply to PostCommentResponse for parsing.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * Authenticated POST request to "dispatch/comment" that adds a comment to a dispatch.
 */
public class PostComment extends BaseRequestAuthKey
{

	public PostComment()
	{
		setType(HttpType.POST);
		setServiceUrl("dispatch/comment");
	}

	/**
	 * Each call makes a new PostCommentResponse tied to this request.
	 */
	public Response createResponse()
	{
		return new PostCommentResponse(this);
	}

	public void setUserID(String userID)
	{
		setParam("user_id", userID);
	}

	public void setDispatchId(String dispatchId)
	{
		setParam("dispatch_id", dispatchId);
	}

	public void setComment(String comment)
	{
		setParam("Comment", comment);
	}
}
