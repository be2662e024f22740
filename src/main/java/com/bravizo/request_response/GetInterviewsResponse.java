/*
 * Turns the Interviews array of a JSON reply into a list of InterviewsData, one per element, in
 * array order.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetInterviewsResponse extends Response
{

	ArrayList<InterviewsData> interviewDatas;

	public GetInterviewsResponse(Request request)
	{
		super(request);

	}

	public void parseResult()
	{
		JSONObject main;

		try
		{
			main = new JSONObject(getData());
			// getJSONArray throws when the key is missing, so the catch below runs and
			// interviewDatas stays null.
			JSONArray interviews = main.getJSONArray("Interviews");

			interviewDatas = new ArrayList<InterviewsData>();
			for (int i = 0; i < interviews.length(); i++)
			{
				interviewDatas.add(new InterviewsData(interviews.getJSONObject(i)));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public ArrayList<InterviewsData> getInterviewDatas()
	{
		return interviewDatas;
	}
}
