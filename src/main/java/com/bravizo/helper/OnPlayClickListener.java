/*
 * Single-method callback that is notified when play is clicked.
 */
package com.bravizo.helper;

public interface OnPlayClickListener {
	void onPlayClick();
}
