/*
 * Callback with two choices, continue or cancel play, for the implementer.
 */
package com.bravizo.helper;

public interface OnCancelPlayListener {
    void onContinue();

    void onCancelPlay();
}
