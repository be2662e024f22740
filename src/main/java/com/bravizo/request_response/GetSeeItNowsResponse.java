/*
 * Parses the SeeItNow array of a reply into a list of SeeItNow1 items in array order.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSeeItNowsResponse extends Response
{
	private ArrayList<SeeItNow1>	_seeitnows;
	
	public GetSeeItNowsResponse(Request request)
	{
		super(request);
	}
	
	public ArrayList<SeeItNow1> getSeeItNow()
	{
		return _seeitnows;
	}
	
	@Override
	public void parseResult()
	{
		try
		{
			JSONObject json = new JSONObject(getData());
			
			// With no has check first, getJSONArray throws on a missing key, so the catch runs and
			// _seeitnows stays null.
			JSONArray seeitnowsArray = json.getJSONArray("SeeItNow");
			
			int length = seeitnowsArray.length();
			
			_seeitnows = new ArrayList<SeeItNow1>(length);
			
			for (int i = 0; i < length; i++)
			{
				_seeitnows.add(new SeeItNow1(seeitnowsArray.getJSONObject(i)));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
