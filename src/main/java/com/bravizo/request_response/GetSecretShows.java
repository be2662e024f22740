/*
 * Defines a GET request to secretshows and pairs it with GetSecretShowResponse, which parses the
 * reply.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

public class GetSecretShows extends BaseRequestAuthKey
{

	public GetSecretShows()
	{
		setType(HttpType.GET);
		setServiceUrl("secretshows");
	}

	public Response createResponse()
	{
		return new GetSecretShowResponse(this);
	}

}
