/*
 * Parses the registration reply into one LoginData, built from "User" on success and from "error"
 * otherwise, so callers read both cases through the same getter.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import org.json.JSONObject;

/**
 * Parses the new account's "User", or the "error" object into the same type.
 */
public class PostCreateAccountResponse extends Response
{

	LoginData registerData;

	public PostCreateAccountResponse(Request request)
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
				registerData = new LoginData(json.getJSONObject("User"));
			}
			else
			{
				// If neither key is present, getJSONObject throws, the catch logs it, and
				// registerData stays null.
				registerData = new LoginData(json.getJSONObject("error"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public LoginData getRegisterData()
	{
		return registerData;
	}
}
