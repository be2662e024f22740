/*
 * Configures a GET to user/SearchByUsername whose reply is parsed by GetSearchByUsernameResponse.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

public class GetSearchByUsername extends BaseRequestAuthKey
{
	
	public GetSearchByUsername()
	{
		setType(HttpType.GET);
		setServiceUrl("user/SearchByUsername");
	}
	
	public Response createResponse()
	{
		return new GetSearchByUsernameResponse(this);
	}
	
	public void searchString(String searchString)
	{
		// The term is sent wrapped in double quotes, so ann is sent as "ann" with the quote
		// characters included.
		setParam("SearchString", "\""+searchString+"\"");
	}
}
