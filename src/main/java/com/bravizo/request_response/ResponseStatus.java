package com.bravizo.request_response;

/**
 * The type of GetSeeItNowNewResponse's status field, which nothing assigns.
 */
public class ResponseStatus {
}
