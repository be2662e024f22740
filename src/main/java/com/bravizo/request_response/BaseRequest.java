package com.bravizo.request_response;

import com.garrinix.framework.api.Request;

/**
 * A request to the app's backend. apiUrl is the one setting for the backend's address; the start
 * and the tests point it at the replacement on this machine.
 */
public abstract class BaseRequest extends Request
{
	/**
	 * Public and not final so it can be repointed while running. getBaseUrl reads the current
	 * value on each call, so a change affects later calls.
	 */
	public static String	apiUrl	= "https://app-backend.example/api/v6/";

	@Override
	protected String getBaseUrl()
	{
		return apiUrl;
	}
}
