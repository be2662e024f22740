package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import org.json.JSONObject;

/**
 * Parses "DispatchCount", the user's number of dispatches after this one, or an "error" object
 * into code and message.
 */
public class PostUserDispatchResponse extends Response
{
	private int dispatchCount;
	/**
	 * errorCode stays 0 unless an error object supplies one.
	 */
	private int errorCode = 0;
	private String errorMessage;

	public PostUserDispatchResponse(Request request)
	{
		super(request);
	}

	@Override
	public void parseResult()
	{
		try
		{
			JSONObject json = new JSONObject(getData());

			if (json.has("DispatchCount"))
			{
				// optInt gives 0 if the count is not a number.
				dispatchCount = json.optInt("DispatchCount");
			}
			else
			{
				// Without "DispatchCount", the body is read as an error. If "error" is missing
				// too, getJSONObject throws, and errorCode and dispatchCount both stay 0.
				JSONObject errorJsonObject = json.getJSONObject("error");
				errorCode = errorJsonObject.optInt("code");
				errorMessage = errorJsonObject.optString("message");
			}
		}
		catch (Exception e)
		{
			// A malformed body is only logged, leaving the defaults.
			e.printStackTrace();
		}
	}

	public int getDispatchCount()
	{
		return dispatchCount;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
}
