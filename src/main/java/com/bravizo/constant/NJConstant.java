package com.bravizo.constant;

/**
 * App-wide constants: the page size of paged lists, and the broadcast action sent when a
 * download has finished.
 */
public class NJConstant {

    /**
     * The number of items requested per page of a paged list.
     */
    public static final int PageSize = 10;

    /**
     * Receivers must filter on exactly this action string.
     */
    public static final String DOWNLOADED_ACTION = "com.THENEWSJUNKIE.DOWNLOADED";
}
