package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import org.json.JSONObject;

/**
 * Parses "User", or the "error" object into the same type.
 */
public class PostFBLoginResponse extends Response
{

	LoginData loginData;

	public PostFBLoginResponse(Request request)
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

			if (json.has("User"))
			{
				loginData = new LoginData(json.getJSONObject("User"));
			}
			else
			{
				loginData = new LoginData(json.getJSONObject("error"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public LoginData getLoginData()
	{
		return loginData;
	}
}
