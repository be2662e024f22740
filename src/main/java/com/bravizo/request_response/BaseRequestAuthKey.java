package com.bravizo.request_response;

import com.bravizo.helper.MySharedPrefs;

/**
 * A request that sends the auth key that LoginFragment stores under "x_auth_key", in the header
 * of the same name.
 */
public abstract class BaseRequestAuthKey extends BaseRequest
{
	public BaseRequestAuthKey()
	{
		// The key is read once, when the request is built; a key stored afterwards is not seen by
		// this request.
		setHeader("x_auth_key", MySharedPrefs.getPreferences("x_auth_key", ""));
	}
}
