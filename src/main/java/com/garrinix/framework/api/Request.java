/*
 * Holds one backend call as mutable state: the method (GET unless set), the body format (form
 * unless set), a service path joined to the subclass's base URL, and ordered headers, params and
 * files. Callers fill it through the setters. ServiceManager.enqueue then reads the getters on a
 * worker thread and gets the receiving Response from createResponse.
 */
package com.garrinix.framework.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call to the backend: method, service URL, headers, params and files. The subclass names the
 * base URL and the response that parses the answer.
 */
public abstract class Request
{
	private HttpType				_type			= HttpType.GET;
	private ContentType				_contentType	= ContentType.FORM;
	private String					_serviceUrl		= "";
	/**
	 * LinkedHashMaps keep the order of setting, so params are encoded in that order. Setting a
	 * name again replaces its value but keeps its first place.
	 */
	private Map<String, String>		_headers		= new LinkedHashMap<String, String>();
	private Map<String, Object>		_params			= new LinkedHashMap<String, Object>();
	private Map<String, byte[]>		_files			= new LinkedHashMap<String, byte[]>();

	public abstract Response createResponse();

	protected abstract String getBaseUrl();

	public String getUrl()
	{
		// Plain concatenation adds no slash between the base and the path.
		return getBaseUrl() + _serviceUrl;
	}

	public HttpType getType()
	{
		return _type;
	}

	public void setType(HttpType type)
	{
		_type = type;
	}

	public ContentType getContentType()
	{
		return _contentType;
	}

	public void setContentType(ContentType contentType)
	{
		_contentType = contentType;
	}

	public void setServiceUrl(String serviceUrl)
	{
		_serviceUrl = serviceUrl;
	}

	public void setHeader(String name, String value)
	{
		_headers.put(name, value);
	}

	public void setParam(String name, Object value)
	{
		_params.put(name, value);
	}

	public void setFile(String name, byte[] data)
	{
		_files.put(name, data);
	}

	public Map<String, String> getHeaders()
	{
		return _headers;
	}

	public Map<String, Object> getParams()
	{
		return _params;
	}

	public Map<String, byte[]> getFiles()
	{
		return _files;
	}
}
