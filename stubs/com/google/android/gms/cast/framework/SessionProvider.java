/*
 * Stand-in for the Google Cast framework's SessionProvider: makes sessions of one kind.
 */
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
