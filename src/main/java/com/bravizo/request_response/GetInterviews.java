/*
 * Describes a GET call to the interviews service and pairs it with GetInterviewsResponse, which
 * parses the reply.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

public class GetInterviews extends BaseRequest
{

	public GetInterviews()
	{
		setType(HttpType.GET);
		setServiceUrl("interviews");
	}

	public Response createResponse()
	{
		return new GetInterviewsResponse(this);
	}
}
