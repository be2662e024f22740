/*
 * Turns the reply to a posted comment into a DispatcheComments, read from the "DispatchComment"
 * object.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import org.json.JSONObject;

/**
 * Parses the posted comment from "DispatchComment"; without that key it stays null.
 */
public class PostCommentResponse extends Response
{

	DispatcheComments dispatchCommentItem;

	public PostCommentResponse(Request request)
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

			// Without this key, or when the body is not valid JSON (the catch below),
			// dispatchCommentItem stays null, so callers must check getDispatchCommentItem for
			// null.
			if (json.has("DispatchComment"))
			{
				dispatchCommentItem = new DispatcheComments(json.getJSONObject("DispatchComment"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public DispatcheComments getDispatchCommentItem()
	{
		return dispatchCommentItem;
	}
}
