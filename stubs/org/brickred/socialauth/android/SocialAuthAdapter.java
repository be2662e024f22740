/*
 * Stand-in for socialauth-android's SocialAuthAdapter, a sign-in and sharing service that is not
 * rebuilt: no provider can be signed in to, so authorize gives the dialog listener an error and
 * updateStatus gives its listener an error, as for a user who is not signed in.
 */
package org.brickred.socialauth.android;

import android.content.Context;

public class SocialAuthAdapter {
    public enum Provider { FACEBOOK, TWITTER }

    private final DialogListener dialogListener;

    public SocialAuthAdapter(DialogListener listener) {
        dialogListener = listener;
    }

    public void authorize(Context context, Provider provider) {
        dialogListener.onError(new SocialAuthError("Not signed in to " + provider));
    }

    public void updateStatus(String message, SocialAuthListener<Integer> listener, boolean shareAll) {
        listener.onError(new SocialAuthError("Not signed in"));
    }
}
