/*
 * Stand-in for socialauth-android's DialogListener (a sign-in and sharing service that is not
 * rebuilt): hears how a provider's sign-in dialog ended.
 */
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener {
    void onComplete(Bundle values);

    void onError(SocialAuthError error);

    void onCancel();

    void onBack();
}
