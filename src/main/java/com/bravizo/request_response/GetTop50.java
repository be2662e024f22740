/*
 * Sets up a GET to trivia/top50 with optional DateFrom and DateTo string parameters, and hands the
 * reply to GetTop50sResponse.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

public class GetTop50 extends BaseRequest
{

	public GetTop50()
	{
		setType(HttpType.GET);
		setServiceUrl("trivia/top50");
	}

	public Response createResponse()
	{
		return new GetTop50sResponse(this);
	}

	public void setDateFrom(String dateFrom)
	{
		setParam("DateFrom", dateFrom);
	}

	public void setDateTo(String dateTo)
	{
		setParam("DateTo", dateTo);
	}
}
