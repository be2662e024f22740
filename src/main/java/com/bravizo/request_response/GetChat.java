package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * Authenticated, paged GET request to "chat": the chat history, newest first.
 */
public class GetChat extends BaseRequestAuthKey
{
	public GetChat()
	{
		setType(HttpType.GET);
		setServiceUrl("chat");
	}

	public Response createResponse()
	{
		// The answer is parsed by GetChatsResponse into a list of ChatData.
		return new GetChatsResponse(this);
	}

	/**
	 * Paging values are passed as strings and sent unchanged as the PageSize and PageCount params.
	 */
	public void setPageSize(String pageSize)
	{
		setParam("PageSize", pageSize);
	}

	public void setPageCount(String pageCount)
	{
		setParam("PageCount", pageCount);
	}
}
