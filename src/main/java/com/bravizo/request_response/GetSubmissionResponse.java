/*
 * Turns the GetDispatches array of a reply into a list of Submission objects, one per element.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSubmissionResponse extends Response
{
	private ArrayList<Submission>	_submission;
	
	public GetSubmissionResponse(Request request)
	{
		super(request);
	}
	
	public ArrayList<Submission> getSubmission()
	{
		return _submission;
	}
	
	@Override
	public void parseResult()
	{
		try
		{
			JSONObject json = new JSONObject(getData());
			
			// A reply lacking GetDispatches leaves _submission null. A list that fails partway
			// keeps the entries parsed before the failing element.
			if (json.has("GetDispatches"))
			{
				JSONArray submissionsArray = json.getJSONArray("GetDispatches");
				
				int length = submissionsArray.length();
				
				_submission = new ArrayList<Submission>(length);
				
				for (int i = 0; i < length; i++)
				{
					_submission.add(new Submission(submissionsArray.getJSONObject(i)));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
