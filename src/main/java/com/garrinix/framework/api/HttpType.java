package com.garrinix.framework.api;

/**
 * The HTTP method a request is sent with.
 */
public enum HttpType
{
	/**
	 * name() is sent as the request method, so each constant must be an HTTP method name.
	 */
	GET, POST
}
