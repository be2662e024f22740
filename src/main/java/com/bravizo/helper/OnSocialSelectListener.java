/*
 * Receives the two social checkbox states; PopupDescription catches any Exception thrown.
 */
package com.bravizo.helper;

public interface OnSocialSelectListener {
	void onSocialSelected(boolean isFBChecked, boolean isTwitterChecked) throws Exception;
}
