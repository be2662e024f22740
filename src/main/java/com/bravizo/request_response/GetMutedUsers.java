/*
 * Sets up a GET request with JSON content type to user/mutedusers, and its reply is parsed by
 * GetMutedUsersResponse.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.ContentType;
import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

public class GetMutedUsers extends BaseRequestAuthKey
{
	public GetMutedUsers()
	{
		setType(HttpType.GET);
		setContentType(ContentType.JSON);
		setServiceUrl("user/mutedusers");
	}

	public Response createResponse()
	{
		return new GetMutedUsersResponse(this);
	}

}
