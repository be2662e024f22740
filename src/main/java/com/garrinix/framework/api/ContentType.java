package com.garrinix.framework.api;

/**
 * How the params of a POST are written: as a url-encoded form, or as one JSON object.
 */
public enum ContentType
{
	/**
	 * Only a non-GET reads this; a GET always puts its params in the query string.
	 */
	FORM, JSON
}
