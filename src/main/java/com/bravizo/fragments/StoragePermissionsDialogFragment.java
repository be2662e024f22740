/*
 * Supplies the storage write permission to the base dialog's request and passes the caller's type
 * string back to the hosting activity, so one callback can tell which action to resume. The
 * activity must implement StoragePermissionsGrantedCallback.
 */
package com.bravizo.fragments;

import android.Manifest;
import android.os.Bundle;

import com.bravizo.helper.StoragePermissionsGrantedCallback;

/**
 * Asks for storage; once granted, the activity's StoragePermissionsGrantedCallback is called with
 * the type the caller gave ("start_download", "check_delete", ...).
 */
public class StoragePermissionsDialogFragment extends PermissionsDialogFragment {

    private static final String ARG_TYPE = "type";

    public static StoragePermissionsDialogFragment newInstance(String type) {
        StoragePermissionsDialogFragment fragment = new StoragePermissionsDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        // Kept in the fragment's arguments rather than a field, so the type survives the fragment
        // being recreated.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    protected void onPermissionsGranted() {
        ((StoragePermissionsGrantedCallback) getActivity()).storagePermissionsSuccessType(getArguments().getString(ARG_TYPE));
    }
}
