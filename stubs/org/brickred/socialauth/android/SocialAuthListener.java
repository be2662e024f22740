/*
 * Stand-in for socialauth-android's SocialAuthListener (a sign-in and sharing service that is not
 * rebuilt): hears the result of a call made to a provider.
 */
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
    void onExecute(String provider, T t);

    void onError(SocialAuthError error);
}
