/*
 * Builds a paged GET to seeitnownew. PageSize and PageCount are passed as strings, and the reply
 * is parsed by GetSeeItNowNewResponse.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

public class GetSeeItNowNew extends BaseRequestAuthKey
{

	public GetSeeItNowNew()
	{
		setType(HttpType.GET);
		setServiceUrl("seeitnownew");
	}

	public Response createResponse()
	{
		return new GetSeeItNowNewResponse(this);
	}

	public void setPageSize(String pageSize)
	{
		setParam("PageSize", pageSize);
	}

	public void setPageCount(String pageCount)
	{
		setParam("PageCount", pageCount);
	}
}
