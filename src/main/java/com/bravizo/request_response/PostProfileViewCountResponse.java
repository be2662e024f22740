package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

/**
 * The answer to a profile view; callers only check that it is valid, so nothing is parsed.
 */
public class PostProfileViewCountResponse extends Response
{

	public PostProfileViewCountResponse(Request request)
	{
		super(request);
	}

	/**
	 * Empty: the body is never read, so parsing cannot fail here.
	 */
	@Override
	public void parseResult()
	{
	}
}
