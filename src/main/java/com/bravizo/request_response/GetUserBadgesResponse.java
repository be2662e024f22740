/*
 * Reads badges from the UserBadges array into a list. When that key is absent, the error is parsed
 * as a BadgeData and returned as the list's only element.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserBadgesResponse extends Response
{

	private ArrayList<BadgeData> badgeDatas;

	public GetUserBadgesResponse(Request request)
	{
		super(request);
	}

	public ArrayList<BadgeData> getBadgeDatas()
	{
		return badgeDatas;
	}

	@Override
	public void parseResult()
	{
		JSONObject json;
		try
		{
			json = new JSONObject(getData());

			if (json.has("UserBadges"))
			{

				JSONArray badgeArray = json.getJSONArray("UserBadges");

				int length = badgeArray.length();

				badgeDatas = new ArrayList<BadgeData>(length);

				for (int i = 0; i < length; i++)
				{
					badgeDatas.add(new BadgeData(badgeArray.getJSONObject(i)));
				}
			}
			else
			{
				// The error value's text is parsed again as a JSON object. If it is not one, the
				// constructor throws, the catch logs it and badgeDatas is left unset.
				JSONObject errorJson = new JSONObject(json.optString("error"));
				BadgeData errorBadge = new BadgeData(errorJson);
				badgeDatas = new ArrayList<BadgeData>();
				badgeDatas.add(errorBadge);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
