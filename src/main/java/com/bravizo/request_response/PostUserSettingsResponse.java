package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import org.json.JSONObject;

/**
 * Reads the code and message of an "error" object; without one (or with "error": null) the code
 * stays 0.
 */
public class PostUserSettingsResponse extends Response
{

	int code = 0;
	String message;

	public PostUserSettingsResponse(Request request)
	{
		super(request);
	}

	@Override
	public void parseResult()
	{
		try
		{
			// optJSONObject returns null for a missing key, a JSON null or a non-object, so none
			// of these throws.
			JSONObject error = new JSONObject(getData()).optJSONObject("error");

			if (error != null)
			{
				code = error.optInt("code");
				message = error.optString("message");
			}
		}
		catch (Exception e)
		{
			// A malformed body is only logged, leaving code 0.
			e.printStackTrace();
		}
	}

	public int getCode()
	{
		return code;
	}

	public String getMessage()
	{
		return message;
	}
}
