package com.bravizo.request_response;

import com.garrinix.framework.api.Request;

/**
 * The Facebook log in's answer: the same "User", or "error", as PostLoginResponse parses.
 */
public class PostFBLoginResponse extends PostLoginResponse
{

	/**
	 * Adds nothing: parsing and getLoginData come wholly from PostLoginResponse.
	 */
	public PostFBLoginResponse(Request request)
	{
		super(request);
	}
}
