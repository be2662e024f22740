/*
 * Turns the body of a GetChat request into ChatData objects, one per element of the "Chats" array,
 * in the server's order. parseResult must run before getChats returns anything. Until then, and
 * whenever the key is missing, the list is null.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the "Chats" list; without it the list stays null.
 */
public class GetChatsResponse extends Response
{
	private ArrayList<ChatData>	_chats;

	public GetChatsResponse(Request request)
	{
		super(request);
	}

	public ArrayList<ChatData> getChats()
	{
		return _chats;
	}

	@Override
	public void parseResult()
	{
		try
		{
			JSONObject json = new JSONObject(getData());

			if (json.has("Chats"))
			{
				JSONArray chatsArray = json.getJSONArray("Chats");

				int length = chatsArray.length();

				// Sized to the array up front. A failure partway through leaves the items added so
				// far, since the exception is only printed.
				_chats = new ArrayList<ChatData>(length);

				for (int i = 0; i < length; i++)
				{
					_chats.add(new ChatData(chatsArray.getJSONObject(i)));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
