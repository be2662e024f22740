/*
 * Prepares a GET request to the trivia service, with an optional CurrentDate parameter, and parses
 * replies with GetQuizQuestionssResponse.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

public class GetQuizQuestions extends BaseRequestAuthKey
{

	public GetQuizQuestions() { setType(HttpType.GET); setServiceUrl("trivia"); }

	public Response createResponse()
	{
		return new GetQuizQuestionssResponse(this);
	}

	public void setDate(String currentDate)
	{
		setParam("CurrentDate", currentDate);
	}
}
