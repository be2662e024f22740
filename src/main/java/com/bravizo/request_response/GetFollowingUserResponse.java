/*
 * Parses a JSON reply into FollowingUserData objects. When the reply has a FollowedUsers array,
 * each element becomes a list entry with its following flag set to true. Otherwise the whole reply
 * object is wrapped as a single FollowingUserData and the list is left unset. Both results are
 * read through the getters after parseResult has run.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFollowingUserResponse extends Response
{

	/**
	 * After the loop this holds the last array entry, for example the third of three. In the
	 * no-array branch it wraps the whole reply.
	 */
	FollowingUserData followingUserData;
	private ArrayList<FollowingUserData> _FollowingUserDataArrayList;

	public GetFollowingUserResponse(Request request)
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
					// Each user in this list is one the signed-in user follows.
					followingUserData.setFollowing(true);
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
