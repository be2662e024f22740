/*
 * Reads the password-reset reply into one ForgotData, built from "ForgotPassword" when that key is
 * present and from "error" otherwise, so success and failure share one type.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import org.json.JSONObject;

/**
 * Parses "ForgotPassword", or the "error" object into the same type.
 */
public class PostForgetPasswordResponse extends Response
{

	ForgotData forgotData;

	public PostForgetPasswordResponse(Request request)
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

			if (json.has("ForgotPassword"))
			{
				forgotData = new ForgotData(json.getJSONObject("ForgotPassword"));
			}
			else
			{
				forgotData = new ForgotData(json.getJSONObject("error"));
			}
		}
		catch (Exception e)
		{
			// Malformed JSON or a missing "error" object ends up here, and forgotData then stays
			// null.
			e.printStackTrace();
		}
	}

	public ForgotData getForgotData()
	{
		return forgotData;
	}
}
