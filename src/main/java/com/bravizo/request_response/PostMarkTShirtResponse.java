/*
 * Reads the reply to marking a T-shirt as claimed into flat fields. On success it takes the
 * T-shirt flag, name, url and prize flag from "TShirt"; on failure it takes the code and message
 * from "error". Each parse fills only one group, so the other keeps its defaults.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import org.json.JSONObject;

/**
 * Reads the user's T-shirt and prize state from "TShirt", or the code and message of the "error"
 * object.
 */
public class PostMarkTShirtResponse extends Response
{

	/**
	 * Stays 0 unless an error object supplies a code, so a caller can treat 0 as success.
	 */
	int errorCode = 0;
	String errorMessage;
	int IsTShirt;
	String TShirtname;
	String TShirtUrl;
	int IsPrize;

	public PostMarkTShirtResponse(Request request)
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

			if (json.has("TShirt"))
			{
				JSONObject tShirt = json.getJSONObject("TShirt");
				// optInt gives 0 when the key is missing or is not a number, and the same holds
				// for IsPrize.
				IsTShirt = tShirt.optInt("IsTShirt");
				TShirtname = tShirt.optString("TShirtname");
				TShirtUrl = tShirt.optString("TShirtUrl");
				IsPrize = tShirt.optInt("IsPrize");
			}
			else
			{
				JSONObject error = json.getJSONObject("error");
				errorCode = error.optInt("code");
				errorMessage = error.optString("message");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public int getIsTShirt()
	{
		return IsTShirt;
	}

	public String getTShirtname()
	{
		return TShirtname;
	}

	public String getTShirtUrl()
	{
		return TShirtUrl;
	}

	public int getIsPrize()
	{
		return IsPrize;
	}
}
