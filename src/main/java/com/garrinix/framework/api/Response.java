package com.garrinix.framework.api;

/**
 * The answer to a request: whether it succeeded, the HTTP status code and the body. Subclasses
 * parse the body in parseResult().
 */
public abstract class Response
{
	private boolean			_valid;
	private int				_code;
	private String			_data;

	public Response(Request request)
	{
		// The request is only named here so that every response is built for one.
	}

	/**
	 * After a connection failure this gets valid false, code 0 and null data.
	 */
	public void initialize(boolean valid, int code, String data)
	{
		_valid = valid;
		_code = code;
		_data = data;
	}

	public abstract void parseResult();

	public boolean isValid()
	{
		return _valid;
	}

	public String getData()
	{
		return _data;
	}

	@Override
	public String toString()
	{
		return _code + " " + _data;
	}
}
