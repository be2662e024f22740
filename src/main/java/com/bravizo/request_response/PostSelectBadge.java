package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * Authenticated POST request to "user/selectbadge", which sets the badge shown for the user.
 */
public class PostSelectBadge extends BaseRequestAuthKey
{
	public PostSelectBadge()
	{
		setType(HttpType.POST);
		setServiceUrl("user/selectbadge");
	}

	public Response createResponse()
	{
		return new PostSelectBadgeResponse(this);
	}

	public void setuser_id(String user_id)
	{
		setParam("user_id", user_id);
	}

	public void setBadgeName(String badgeName)
	{
		setParam("BadgeName", badgeName);
	}

	/**
	 * The badge name and url are both sent, under PascalCase keys unlike user_id.
	 */
	public void setBadgeUrl(String badgeUrl)
	{
		setParam("BadgeUrl", badgeUrl);
	}
}
