/*
 * Parses the badge-selection reply into a PostSelectBadgeData, from "SelectBadge" or, without that
 * key, from "error". Both carry a code and a message, and code 200 means success.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import org.json.JSONObject;

/**
 * Parses "SelectBadge", or the "error" object into the same type.
 */
public class PostSelectBadgeResponse extends Response
{

	PostSelectBadgeData postSelectBadgeData;

	public PostSelectBadgeResponse(Request request)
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

			if (json.has("SelectBadge"))
			{
				postSelectBadgeData = new PostSelectBadgeData(json.getJSONObject("SelectBadge"));
			}
			else
			{
				// If "error" is absent as well, getJSONObject throws and postSelectBadgeData stays
				// null.
				postSelectBadgeData = new PostSelectBadgeData(json.getJSONObject("error"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public PostSelectBadgeData getPostSelectBadgeData()
	{
		return postSelectBadgeData;
	}
}
