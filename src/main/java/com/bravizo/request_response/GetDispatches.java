package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * Authenticated, paged GET request to "dispatches". Without a user id it asks for everyone's
 * dispatches; with one, that user's; with the followers flag as well, those of the users they follow.
 */
public class GetDispatches extends BaseRequestAuthKey
{

	public GetDispatches()
	{
		setType(HttpType.GET);
		setServiceUrl("dispatches");
	}

	public Response createResponse()
	{
		return new GetDispatchessResponse(this);
	}

	/**
	 * A user_id narrows the result from everyone's dispatches to that user's; the followers flag
	 * widens it to the users they follow.
	 */
	public void setUserId(String userId)
	{
		setParam("user_id", userId);
	}

	public void setIsFollowersDispatches(String isFollowersDispatches)
	{
		setParam("IsFollowersDispatches", isFollowersDispatches);
	}

	/**
	 * PageSize and PageCount are strings and are sent unchanged as params.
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
