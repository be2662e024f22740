/*
 * Supplies the camera permission to the base dialog's request. When the base reports it granted,
 * it tells the hosting activity, which must implement CameraPermissionsGrantedCallback or the cast
 * throws.
 */
package com.bravizo.fragments;

import android.Manifest;

import com.bravizo.helper.CameraPermissionsGrantedCallback;

/**
 * Asks for the camera; once granted, the activity's CameraPermissionsGrantedCallback is called.
 */
public class CameraPermissionsDialogFragment extends PermissionsDialogFragment {

    public static CameraPermissionsDialogFragment newInstance() {
        return new CameraPermissionsDialogFragment();
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    protected void onPermissionsGranted() {
        ((CameraPermissionsGrantedCallback) getActivity()).cameraPermissionsSuccess();
    }
}
