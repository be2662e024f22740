/*
 * Supplies the microphone permission to the base dialog's request. When the base reports it
 * granted, it tells the hosting activity, which must implement AudioPermissionsGrantedCallback or
 * the cast throws.
 */
package com.bravizo.fragments;

import android.Manifest;

import com.bravizo.helper.AudioPermissionsGrantedCallback;

/**
 * Asks for the microphone; once granted, the activity's AudioPermissionsGrantedCallback is
 * called.
 */
public class RecordAudioPermDialogFragment extends PermissionsDialogFragment {

    public static RecordAudioPermDialogFragment newInstance() {
        return new RecordAudioPermDialogFragment();
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    @Override
    protected void onPermissionsGranted() {
        ((AudioPermissionsGrantedCallback) getActivity()).audioPermissionsSuccess();
    }
}
