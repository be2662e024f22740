/*
 * Stand-in for SwipeMenuListView's SwipeMenuCreator, which no registry here serves: fills the
 * swipe menu of a row when the row is made.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
