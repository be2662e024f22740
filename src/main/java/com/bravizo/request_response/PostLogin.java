package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * POST request to "user/login" with the email and password, sent without an auth key.
 */
public class PostLogin extends BaseRequest
{
	public PostLogin()
	{
		setType(HttpType.POST);
		setServiceUrl("user/login");
	}

	public Response createResponse()
	{
		return new PostLoginResponse(this);
	}

	public void setuser_email(String user_email)
	{
		setParam("user_email", user_email);
	}

	/**
	 * The email and password make up the whole body. BaseRequest adds no auth key.
	 */
	public void setuser_password(String user_password)
	{
		setParam("user_password", user_password);
	}
}
