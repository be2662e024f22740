/*
 * Stand-in for socialauth-android's SocialAuthError (a sign-in and sharing service that is not
 * rebuilt): the error a listener is given.
 */
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {
    public SocialAuthError(String message) {
        super(message);
    }
}
