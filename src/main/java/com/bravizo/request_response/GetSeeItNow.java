/*
 * Configures a GET to the seeitnow service, parsed by GetSeeItNowsResponse into SeeItNow1 items.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

public class GetSeeItNow extends BaseRequest
{
	public GetSeeItNow()
	{
		setType(HttpType.GET);
		setServiceUrl("seeitnow");
	}

	public Response createResponse()
	{
		return new GetSeeItNowsResponse(this);
	}
}
