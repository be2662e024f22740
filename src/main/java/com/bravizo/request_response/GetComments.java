/*
 * Sets up a GET to "dispatch/comments" that carries the auth header from BaseRequestAuthKey. The
 * setters add query parameters for the dispatch and for paging, and createResponse pairs the
 * request with GetCommentsResponse for parsing.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * Authenticated, paged GET request to "dispatch/comments" for one dispatch's comments.
 */
public class GetComments extends BaseRequestAuthKey
{

	public GetComments()
	{
		setType(HttpType.GET);
		setServiceUrl("dispatch/comments");
	}

	public Response createResponse()
	{
		return new GetCommentsResponse(this);
	}

	public void setDispatchId(String dispatchId)
	{
		setParam("dispatch_id", dispatchId);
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
