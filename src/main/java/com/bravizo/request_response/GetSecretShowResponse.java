/*
 * Converts the SecretShows array of a JSON reply into a list of SecretShowData, keeping array
 * order.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSecretShowResponse extends Response
{

	ArrayList<SecretShowData> secretShowDatas;


	public GetSecretShowResponse(Request request)
	{
		super(request);
	}

	public void parseResult()
	{
		JSONObject main;
		
		try
		{
			main = new JSONObject(getData()); 
			// A missing SecretShows key makes this throw, and the catch logs the error so
			// secretShowDatas remains null. An empty array instead gives an empty list.
			JSONArray secretShows = main.getJSONArray("SecretShows");
			
			secretShowDatas=new ArrayList<SecretShowData>();
			
			for (int i = 0; i < secretShows.length(); i++)
			{
				secretShowDatas.add(new SecretShowData(secretShows.getJSONObject(i)));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public ArrayList<SecretShowData> getSecretShowDatas()
	{
		return secretShowDatas;
	}

}
