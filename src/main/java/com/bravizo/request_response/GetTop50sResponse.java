/*
 * Parses the Top50 array of a reply into a list of Top50 entries, sized to the array length.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTop50sResponse extends Response
{
	private ArrayList<Top50>	_top50s;

	public GetTop50sResponse(Request request)
	{
		super(request);
	}

	public ArrayList<Top50> getTop50()
	{
		return _top50s;
	}

	@Override
	public void parseResult()
	{
		try
		{
			JSONObject json = new JSONObject(getData());

			// A missing Top50 key throws here, the catch logs it, and getTop50 then returns null.
			JSONArray top50sArray = json.getJSONArray("Top50");

			int length = top50sArray.length();

			_top50s = new ArrayList<Top50>(length);

			for (int i = 0; i < length; i++)
			{
				_top50s.add(new Top50(top50sArray.getJSONObject(i)));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
