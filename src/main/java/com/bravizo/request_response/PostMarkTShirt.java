package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * Authenticated POST request to "user/marktshirt" once the T-shirt or prize has been claimed.
 */
public class PostMarkTShirt extends BaseRequestAuthKey
{
	public PostMarkTShirt()
	{
		setType(HttpType.POST);
		setServiceUrl("user/marktshirt");
	}

	public Response createResponse()
	{
		return new PostMarkTShirtResponse(this);
	}

	/**
	 * The user_id is sent as an int here, while several requests pass IDs as strings.
	 */
	public void setUser_id(int user_id)
	{
		setParam("user_id", user_id);
	}
}
