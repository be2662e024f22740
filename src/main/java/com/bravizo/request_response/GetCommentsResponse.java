/*
 * Parses a GetComments body into DispatcheComments objects, one per element of the
 * "DispatcheComments" array, in the server's order. The list stays null until parseResult runs,
 * and also when the key is absent, so callers must check for null.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the "DispatcheComments" list.
 */
public class GetCommentsResponse extends Response
{
	private ArrayList<DispatcheComments>	_dispatcheComments;

	public GetCommentsResponse(Request request)
	{
		super(request);
	}

	public ArrayList<DispatcheComments> getDispatcheComments()
	{
		return _dispatcheComments;
	}

	@Override
	public void parseResult()
	{
		try
		{
			JSONObject json = new JSONObject(getData());

			if (json.has("DispatcheComments"))
			{
				JSONArray commentsArray = json.getJSONArray("DispatcheComments");

				int length = commentsArray.length();

				// If the body is not valid JSON or an element is not an object, the exception is
				// printed and swallowed, and the list holds only what was added before it.
				_dispatcheComments = new ArrayList<DispatcheComments>(length);

				for (int i = 0; i < length; i++)
				{
					_dispatcheComments.add(new DispatcheComments(commentsArray.getJSONObject(i)));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
