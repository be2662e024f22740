/*
 * Stand-in for the Google Cast SDK's LaunchOptions (not served by a registry here): keeps the locale
 * a receiver would be launched with.
 */
package com.google.android.gms.cast;

import java.util.Locale;

public class LaunchOptions {
    private Locale locale;

    public static class Builder {
        private final LaunchOptions options = new LaunchOptions();

        public Builder setLocale(Locale locale) {
            options.locale = locale;
            return this;
        }

        public LaunchOptions build() {
            return options;
        }
    }
}
