/*
 * Prepares a GET to getdispatches for one user, with replies parsed by GetSubmissionResponse.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

public class GetSubmission extends BaseRequest
{
	public GetSubmission()
	{
		setType(HttpType.GET);
		setServiceUrl("getdispatches");
	}
	
	public Response createResponse()
	{
		return new GetSubmissionResponse(this);
	}
	
	public void setUserId(String userId)
	{
		// The id is sent as an int, so "42" becomes 42. Non-numeric text makes parseInt throw
		// NumberFormatException to the caller.
		setParam("user_id", Integer.parseInt(userId));
	}
}
