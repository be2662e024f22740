/*
 * Keeps playback positions per show id as one JSON map of id to milliseconds in a single string
 * preference; each call reads and rewrites the whole map with Gson.
 */
package com.bravizo.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MyPlayerHelper {

    public static void saveHistory(String id, int duration) {
        Gson gson = new Gson();
        String json = MySharedPrefs.getPreferences("secret_shows_histories", "");
        Type mapType = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        // An empty preference parses to null, so a fresh map is started.
        HashMap<String, Integer> playbackHistory = gson.fromJson(json, mapType);
        if (playbackHistory == null) {
            playbackHistory = new HashMap<>();
        }
        // put replaces any earlier position for the same id.
        playbackHistory.put(id, duration);
        MySharedPrefs.savePreferences("secret_shows_histories", gson.toJson(playbackHistory));
    }

    public static int getHistory(String id) {
        Gson gson = new Gson();
        String json = MySharedPrefs.getPreferences("secret_shows_histories", "");
        Type mapType = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        HashMap<String, Integer> playbackHistory = gson.fromJson(json, mapType);
        if (playbackHistory != null && playbackHistory.containsKey(id)) {
            // Unknown ids and an empty store both give 0, the start of the stream.
            return playbackHistory.get(id);
        } else {
            return 0;
        }
    }
}
