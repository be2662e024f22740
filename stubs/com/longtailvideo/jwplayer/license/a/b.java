/*
 * Stand-in for the JW Player SDK's internal licence check (license.a.b). It stays in force and always
 * refuses: no licence covers any feature here.
 */
package com.longtailvideo.jwplayer.license.a;

import android.content.Context;

public class b {
    public static boolean a(Context context, c feature, String licenceKey) {
        return false;
    }
}
