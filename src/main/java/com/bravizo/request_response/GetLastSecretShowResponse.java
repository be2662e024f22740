/*
 * Builds one LastSecretShowData from the LastSecretShow object of the reply or, when that key is
 * absent, from its error object.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import org.json.JSONObject;

public class GetLastSecretShowResponse extends Response
{

	LastSecretShowData lastSecretShowData;

	public GetLastSecretShowResponse(Request request)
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

			if (json.has("LastSecretShow"))
			{
				lastSecretShowData = new LastSecretShowData(json.getJSONObject("LastSecretShow"));
			}

			else
			{
				// If neither key holds an object, getJSONObject throws, the catch logs it and
				// lastSecretShowData is left null.
				lastSecretShowData = new LastSecretShowData(json.getJSONObject("error"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public LastSecretShowData getLastSecretShowData()
	{
		return lastSecretShowData;
	}
}
