/*
 * Configures a GET to user/badges for the user_id given to setuser_id, and routes the reply to
 * GetUserBadgesResponse.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

public class GetUserBadges extends BaseRequestAuthKey
{

	public GetUserBadges()
	{
		setType(HttpType.GET);
		setServiceUrl("user/badges");
	}

	public Response createResponse()
	{
		return new GetUserBadgesResponse(this);
	}

	public void setuser_id(String user_id)
	{
		setParam("user_id", user_id);
	}
}
