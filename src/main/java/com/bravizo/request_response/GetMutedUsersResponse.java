/*
 * Parses a muted-users reply. A MutedUsers array yields one MutedUsersData per element in the
 * list. Without that array, the whole reply is wrapped as a single MutedUsersData and the list
 * stays unset.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMutedUsersResponse extends Response
{
	/**
	 * Points at the last element built in the loop, or at the whole-reply wrapper when no array is
	 * present.
	 */
	MutedUsersData			mutedUsersData;
	private ArrayList<MutedUsersData>	_MutedUsersDataArrayList;

	public GetMutedUsersResponse(Request request)
	{
		super(request);
	}

	@Override
	public void parseResult()
	{
		try
		{
			JSONObject json = new JSONObject(getData());

			if (json.has("MutedUsers"))
			{
				JSONArray mutedUsersDataArray = json.getJSONArray("MutedUsers");

				int length = mutedUsersDataArray.length();

				_MutedUsersDataArrayList = new ArrayList<MutedUsersData>(length);

				for (int i = 0; i < length; i++)
				{
					mutedUsersData = new MutedUsersData(mutedUsersDataArray.getJSONObject(i));
					_MutedUsersDataArrayList.add(mutedUsersData);
				}
			}
			else
			{
				mutedUsersData = new MutedUsersData(json);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public MutedUsersData getMutedUsersData()
	{
		return mutedUsersData;
	}

	public ArrayList<MutedUsersData> get_MutedUsersDataArrayList()
	{
		return _MutedUsersDataArrayList;
	}
}
