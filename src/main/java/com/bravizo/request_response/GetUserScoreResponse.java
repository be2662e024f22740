/*
 * Builds one UserScoreData from the reply's UserScore object, or from its error object when
 * UserScore is absent.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import org.json.JSONObject;

public class GetUserScoreResponse extends Response
{

	UserScoreData userScoreData;

	public GetUserScoreResponse(Request request)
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

			if (json.has("UserScore"))
			{
				userScoreData = new UserScoreData(json.getJSONObject("UserScore"));
			}
			else
			{
				// If the error key is missing too, this throws, the catch logs it and
				// userScoreData stays null.
				userScoreData = new UserScoreData(json.getJSONObject("error"));
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public UserScoreData getUserScoreData()
	{
		return userScoreData;
	}
}
