/*
 * Parses a username search reply. A SearchByUsername array becomes a list with one
 * SearchByUsernameData per element, in order. A reply without that key is wrapped whole as one
 * SearchByUsernameData and the list is left unset.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSearchByUsernameResponse extends Response
{
	/**
	 * Holds the last entry after the loop, for example the fifth of five matches, or the
	 * whole-reply wrapper.
	 */
	SearchByUsernameData searchByUsernameData;
	private ArrayList<SearchByUsernameData> _searchByUsernameDataArrayList;
	
	public GetSearchByUsernameResponse(Request request)
	{
		super(request);
	}
	
	@Override
	public void parseResult()
	{
		try
		{
			JSONObject json = new JSONObject(getData());
			
			if (json.has("SearchByUsername"))
			{
				JSONArray searchByUsernameDataArray = json.getJSONArray("SearchByUsername");
				
				int length = searchByUsernameDataArray.length();
				
				_searchByUsernameDataArrayList = new ArrayList<SearchByUsernameData>(length);
				
				// A parse failure at element i ends the loop through the catch, leaving the list
				// with only the elements before i.
				for (int i = 0; i < length; i++)
				{
					searchByUsernameData = new SearchByUsernameData(searchByUsernameDataArray.getJSONObject(i));
					_searchByUsernameDataArrayList.add(searchByUsernameData);
				}
			}
			else
			{
				searchByUsernameData = new SearchByUsernameData(json);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public SearchByUsernameData getSearchByUsernameData()
	{
		return searchByUsernameData;
	}
	
	public ArrayList<SearchByUsernameData> get_searchByUsernameDataArrayList()
	{
		return _searchByUsernameDataArrayList;
	}
}
