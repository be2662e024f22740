/*
 * Builds an unauthenticated POST to "user/forgotpassword" with the user's email, and parses the
 * reply with PostForgetPasswordResponse.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * POST request to "user/forgotpassword", sent without an auth key.
 */
public class PostForgetPassword extends BaseRequest
{
	public PostForgetPassword()
	{
		setType(HttpType.POST);
		setServiceUrl("user/forgotpassword");
	}

	public Response createResponse()
	{
		return new PostForgetPasswordResponse(this);
	}

	/**
	 * This is the only parameter the request sets.
	 */
	public void setuser_email(String user_email)
	{
		setParam("user_email", user_email);
	}
}
