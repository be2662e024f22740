/*
 * Parses the QuizDetail of a trivia/time reply and stores the parse time on the application
 * instance, the counterpart of the stamp taken in the request constructor.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;
import com.bravizo.MyApplication;

import org.json.JSONObject;

public class GetQuizStartUTCTimeResponse extends Response
{

	QuizDetail quizDetail;

	public GetQuizStartUTCTimeResponse(Request request)
	{
		super(request);
	}

	@Override
	public void parseResult()
	{
		JSONObject json;
		try
		{
			json = new JSONObject(getData());

			// Parsing goes ahead only when the error value's text is null, in any letter case.
			// Otherwise quizDetail stays null and no time is stored.
			if (json.optString("error").equalsIgnoreCase("null"))
			{
				quizDetail = new QuizDetail(json.getJSONObject("QuizDetail"));
				MyApplication.getInstance().setMilisecondsonApiResponse(System.currentTimeMillis());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public QuizDetail getQuizDetail()
	{
		return quizDetail;
	}
}
