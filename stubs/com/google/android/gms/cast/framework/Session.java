/*
 * Stand-in for the Google Cast framework's Session: a connection to a receiver.
 */
package com.google.android.gms.cast.framework;

public abstract class Session {
}
