/*
 * Defines a GET to user/score for a given user_id, whose reply GetUserScoreResponse turns into
 * UserScoreData.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

public class GetUserScore extends BaseRequestAuthKey
{

	public GetUserScore()
	{
		setType(HttpType.GET);
		setServiceUrl("user/score");
	}

	public Response createResponse()
	{
		return new GetUserScoreResponse(this);
	}

	public void setuser_id(String user_id)
	{
		setParam("user_id", user_id);
	}
}
