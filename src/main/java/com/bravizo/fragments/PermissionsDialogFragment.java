package com.bravizo.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Shows the system's permission dialog for the subclass's permissions; once they are granted, the
 * subclass calls the activity's callback. Removes itself when the answer comes.
 */
public abstract class PermissionsDialogFragment extends DialogFragment {

    private static final int REQUEST_PERMISSIONS = 501;

    protected abstract String[] getPermissions();

    protected abstract void onPermissionsGranted();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No window of its own is shown, only the system permission prompt.
        setShowsDialog(false);
        // The request is sent only on first creation, so recreation does not ask again.
        if (savedInstanceState == null) {
            requestPermissions(getPermissions(), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // The fragment removes itself whatever the answer.
        dismissAllowingStateLoss();
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // An empty result, as when the request is cancelled, counts as not granted.
        if (grantResults.length > 0) {
            onPermissionsGranted();
        }
    }
}
