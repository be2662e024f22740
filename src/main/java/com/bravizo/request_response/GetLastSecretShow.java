/*
 * Configures a GET request to the lastsecretshow service, and createResponse hands the reply to
 * GetLastSecretShowResponse for parsing.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

public class GetLastSecretShow extends BaseRequestAuthKey
{
	public GetLastSecretShow()
	{
		setType(HttpType.GET);
		setServiceUrl("lastsecretshow");
	}

	public Response createResponse()
	{
		return new GetLastSecretShowResponse(this);
	}
}
