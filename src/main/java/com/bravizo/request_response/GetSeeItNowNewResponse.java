/*
 * Reads the SeeItNowNew array of a reply into a list of SeeItNow items, one per element.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSeeItNowNewResponse extends Response
{
	private ArrayList<SeeItNow>	_seeitnows;
	private ResponseStatus		_responsestatus;

	public GetSeeItNowNewResponse(Request request)
	{
		super(request);
	}

	public ResponseStatus getResponseStatus()
	{
		return _responsestatus;
	}

	public ArrayList<SeeItNow> getSeeItNow()
	{
		return _seeitnows;
	}

	@Override
	public void parseResult()
	{
		try
		{
			JSONObject json = new JSONObject(getData());

			// Without the SeeItNowNew key nothing is parsed and getSeeItNow returns null. An empty
			// array instead yields an empty list.
			if (json.has("SeeItNowNew"))
			{
				JSONArray seeitnowsArray = json.getJSONArray("SeeItNowNew");

				int length = seeitnowsArray.length();

				_seeitnows = new ArrayList<SeeItNow>(length);

				for (int i = 0; i < length; i++)
				{
					_seeitnows.add(new SeeItNow(seeitnowsArray.getJSONObject(i)));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
