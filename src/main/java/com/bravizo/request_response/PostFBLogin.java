/*
 * Builds an unauthenticated POST to "user/fblogin" from the profile fields a Facebook sign-in
 * supplies. Each setter stores one named parameter, and createResponse parses the reply with
 * PostFBLoginResponse, which reads it as a normal login.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * POST request to "user/fblogin" with the Facebook profile, sent without an auth key.
 */
public class PostFBLogin extends BaseRequest
{
	public PostFBLogin()
	{
		setType(HttpType.POST);
		setServiceUrl("user/fblogin");
	}

	public Response createResponse()
	{
		return new PostFBLoginResponse(this);
	}

	public void setuser_first_name(String user_first_name)
	{
		setParam("user_first_name", user_first_name);
	}

	public void setuser_last_name(String user_last_name)
	{
		setParam("user_last_name", user_last_name);
	}

	public void setuser_email(String user_email)
	{
		setParam("user_email", user_email);
	}

	public void setuser_password(String user_password)
	{
		setParam("user_password", user_password);
	}

	public void setuser_account_type(String user_account_type)
	{
		setParam("user_account_type", user_account_type);
	}

	/**
	 * Takes the avatar as a string parameter, not as file bytes the way PostCreateAccount does, so
	 * no file part is added here.
	 */
	public void setuser_avatar_image(String user_avatar_image)
	{
		setParam("user_avatar_image", user_avatar_image);
	}

	public void setuser_thumbnail_image(String user_thumbnail_image)
	{
		setParam("user_thumbnail_image", user_thumbnail_image);
	}
}
