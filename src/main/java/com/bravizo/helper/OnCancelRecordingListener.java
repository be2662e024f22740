/*
 * Single-method callback that reports a cancelled recording to its implementer.
 */
package com.bravizo.helper;

public interface OnCancelRecordingListener {
    void onCancelRecording();
}
