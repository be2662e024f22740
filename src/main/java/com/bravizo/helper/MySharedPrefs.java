package com.bravizo.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bravizo.MyApplication;

/**
 * Thin wrappers over the app's default SharedPreferences, all reached through the application
 * instance, so that must exist before any call.
 */
public class MySharedPrefs {

    /**
     * This Method save preference of String type
     */
    public static void savePreferences(String field, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit();
        editor.putString(field, value);
        // commit() writes synchronously and blocks the calling thread until stored.
        editor.commit();
    }

    /**
     * This Method return the String preference value for reference field
     */
    public static String getPreferences(String field, String defaultvalue) {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getString(field, defaultvalue);
    }

    /**
     * This Method remove reference preference
     */
    public static void removePreference(String field) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit();
        editor.remove(field);
        // Removes only the given key; other values are kept.
        editor.commit();
    }

    /**
     * This Method remove all preferences
     */
    public static void clearAllPreference(){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit();
        editor.clear();
        // Clears every key, including the saved playback histories.
        editor.commit();
    }
}
