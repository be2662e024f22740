/*
 * Stand-in for the JW Player SDK's LicenseUtil. The licence check stays in force and always refuses:
 * there is no licence key.
 */
package com.longtailvideo.jwplayer.license;

import android.content.Context;

public class LicenseUtil {
    public static String getLicenseKey(Context context) {
        return null;
    }
}
