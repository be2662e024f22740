/*
 * Parses a followers reply from its FollowedUsers array into FollowingUserData entries. Unlike
 * GetFollowingUserResponse, it does not set the following flag, so each entry keeps what its
 * constructor gives it. A reply without the array is wrapped whole as a single FollowingUserData.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserFollowersResponse extends Response
{

	/**
	 * Ends up as the last list entry, or as the whole-reply wrapper when no array is present.
	 */
	FollowingUserData		followingUserData;
	private ArrayList<FollowingUserData>	_FollowingUserDataArrayList;

	public GetUserFollowersResponse(Request request)
	{
		super(request);
	}

	@Override
	public void parseResult()
	{
		try
		{
			JSONObject json = new JSONObject(getData());

			if (json.has("FollowedUsers"))
			{
				JSONArray followingUsersDataArray = json.getJSONArray("FollowedUsers");

				int length = followingUsersDataArray.length();

				_FollowingUserDataArrayList = new ArrayList<FollowingUserData>(length);

				for (int i = 0; i < length; i++)
				{
					followingUserData = new FollowingUserData(followingUsersDataArray.getJSONObject(i));
					_FollowingUserDataArrayList.add(followingUserData);
				}
			}
			else
			{
				followingUserData = new FollowingUserData(json);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public FollowingUserData getFollowingUserData()
	{
		return followingUserData;
	}

	public ArrayList<FollowingUserData> get_FollowingUserDataArrayList()
	{
		return _FollowingUserDataArrayList;
	}
}
