/*
 * Parses the mute or unmute reply into a PostMuteUserData. Its message comes from "MuteUser" or,
 * failing that, from "error", so one getter covers both cases.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import org.json.JSONObject;

/**
 * Parses "MuteUser", or the "error" object into the same type.
 */
public class PostMuteUserResponse extends Response
{

	PostMuteUserData postMuteUserData;

	public PostMuteUserResponse(Request request)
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

			if (json.has("MuteUser"))
			{
				postMuteUserData = new PostMuteUserData(json.getJSONObject("MuteUser"));
			}
			else
			{
				// With no "error" object either, getJSONObject throws and postMuteUserData stays
				// null.
				postMuteUserData = new PostMuteUserData(json.getJSONObject("error"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public PostMuteUserData getPostMuteUserData()
	{
		return postMuteUserData;
	}
}
