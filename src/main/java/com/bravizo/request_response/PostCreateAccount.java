package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * Multipart POST request to "user/register", sent without an auth key; the avatar goes as a
 * file.
 */
public class PostCreateAccount extends BaseRequest
{
	/**
	 * Uses BaseRequest, so no auth key is attached to the registration.
	 */
	public PostCreateAccount()
	{
		setType(HttpType.POST);
		setServiceUrl("user/register");
	}

	public Response createResponse()
	{
		return new PostCreateAccountResponse(this);
	}

	public void setuser_email(String user_email)
	{
		setParam("user_email", user_email);
	}

	public void setuser_password(String user_password)
	{
		setParam("user_password", user_password);
	}

	public void setuser_first_name(String user_first_name)
	{
		setParam("user_first_name", user_first_name);
	}

	/**
	 * The name is the multipart file part's name, and data is sent as that file's bytes.
	 */
	public void addFile(String name, byte[] data)
	{
		setFile(name, data);
	}
}
