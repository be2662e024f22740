/*
 * Reads the uploaded image's url from "ProfileImage", or the code and message from "error". The
 * code stays 0 on success, so a non-zero code marks a failure.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import org.json.JSONObject;

/**
 * Reads image_url from "ProfileImage", or the code and message of the "error" object.
 */
public class PostProfileImageResponse extends Response
{

	int code = 0;
	String message;
	String image_url;

	public PostProfileImageResponse(Request request)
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

			if (json.has("ProfileImage"))
			{
				// optString gives an empty string, not null, when image_url is missing.
				image_url = json.getJSONObject("ProfileImage").optString("image_url");
			}
			else
			{
				JSONObject error = json.getJSONObject("error");
				code = error.optInt("code");
				message = error.optString("message");
			}
		}
		catch (Exception e)
		{
			// Malformed JSON leaves image_url null and code at 0.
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

	public String getImage_url()
	{
		return image_url;
	}
}
