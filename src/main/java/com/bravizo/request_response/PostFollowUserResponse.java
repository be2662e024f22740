/*
 * Parses the follow or unfollow reply into a PostFollowUserData. The "FollowUser" object and the
 * "error" object each carry only a message, so one getter serves both success and failure.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import org.json.JSONObject;

/**
 * Parses "FollowUser", or the "error" object into the same type.
 */
public class PostFollowUserResponse extends Response
{

	PostFollowUserData postFollowUserData;

	public PostFollowUserResponse(Request request)
	{
		super(request);
	}

	@Override
	public void parseResult()
	{
		JSONObject json;
		try
		{
			json = new JSONObject(getData());

			if (json.has("FollowUser"))
			{
				postFollowUserData = new PostFollowUserData(json.getJSONObject("FollowUser"));
			}
			else
			{
				// A body with neither key throws here and leaves postFollowUserData null.
				postFollowUserData = new PostFollowUserData(json.getJSONObject("error"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public PostFollowUserData getPostFollowUserData()
	{
		return postFollowUserData;
	}
}
