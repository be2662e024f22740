/*
 * Reads a Questions array into a list of Questions or, when that key is absent, the code and
 * message of the error object. A successful reply leaves the list set and code at 0, while an
 * error reply leaves the list null.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetQuizQuestionssResponse extends Response
{
	private ArrayList<Questions>	_questionss;
	/**
	 * Stays 0 unless an error object supplies a code, and optInt also yields 0 when the code key
	 * is missing.
	 */
	private int code = 0;
	private String message;

	public GetQuizQuestionssResponse(Request request)
	{
		super(request);
	}

	public ArrayList<Questions> getQuestions()
	{
		return _questionss;
	}

	@Override
	public void parseResult()
	{
		try
		{
			JSONObject json = new JSONObject(getData());

			if (json.has("Questions"))
			{
				JSONArray questionssArray = json.getJSONArray("Questions");

				int length = questionssArray.length();

				_questionss = new ArrayList<Questions>(length);

				for (int i = 0; i < length; i++)
				{
					_questionss.add(new Questions(questionssArray.getJSONObject(i)));
				}
			}

			else
			{
				// When neither Questions nor error is present this throws, and both code and
				// message keep their defaults.
				JSONObject errorJsonObject = json.getJSONObject("error");
				code = errorJsonObject.optInt("code");
				message = errorJsonObject.optString("message");

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public int getCode()
	{
		return code;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public String getMessage()
	{
		return message;
	}

}
