/*
 * Parses a GetDispatches body into Dispatches objects, one per element of "Dispatches", in order.
 * The list is null before parseResult runs and when the key is missing, while an empty array gives
 * an empty list.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the "Dispatches" list.
 */
public class GetDispatchessResponse extends Response
{
	private ArrayList<Dispatches>	_dispatches;

	public GetDispatchessResponse(Request request)
	{
		super(request);
	}

	public ArrayList<Dispatches> getDispatches()
	{
		return _dispatches;
	}

	@Override
	public void parseResult()
	{
		try
		{
			JSONObject json = new JSONObject(getData());

			if (json.has("Dispatches"))
			{
				JSONArray dispatchesArray = json.getJSONArray("Dispatches");

				int length = dispatchesArray.length();

				_dispatches = new ArrayList<Dispatches>(length);

				for (int i = 0; i < length; i++)
				{
					_dispatches.add(new Dispatches(dispatchesArray.getJSONObject(i)));
				}
			}
		}
		catch (Exception e)
		{
			// Parsing errors are only printed, so a bad body leaves the list null or partly filled
			// without telling the caller.
			e.printStackTrace();
		}
	}
}
