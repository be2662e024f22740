/*
 * Parses a vote's reply into PostLikeDislikeData, from "LikeDislike" or from "error". The "code"
 * key in an error makes that data report an error instead of counts.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import org.json.JSONObject;

/**
 * Parses "LikeDislike", or the "error" object into the same type.
 */
public class PostLikeDislikeResponse extends Response
{

	PostLikeDislikeData likeDislikeData;

	public PostLikeDislikeResponse(Request request)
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

			if (json.has("LikeDislike"))
			{
				likeDislikeData = new PostLikeDislikeData(json.getJSONObject("LikeDislike"));
			}
			else
			{
				likeDislikeData = new PostLikeDislikeData(json.getJSONObject("error"));
			}
		}
		catch (Exception e)
		{
			// On malformed JSON or a missing error object, likeDislikeData stays null, so callers
			// check for null before calling getCode.
			e.printStackTrace();
		}
	}

	public PostLikeDislikeData getLikeDislikeData()
	{
		return likeDislikeData;
	}
}
