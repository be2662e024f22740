/*
 * Sets up a GET to trivia/time. The constructor stores the current millisecond time on the
 * application instance, so the stamp marks when the object is created, not when it is sent.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;
import com.bravizo.MyApplication;

public class GetQuizStartUTCTime extends BaseRequestAuthKey
{
	public GetQuizStartUTCTime()
	{
		setType(HttpType.GET);
		setServiceUrl("trivia/time");
		MyApplication.getInstance().setMilisecondsonApiCall(System.currentTimeMillis());
	}

	public Response createResponse()
	{
		return new GetQuizStartUTCTimeResponse(this);
	}
}
