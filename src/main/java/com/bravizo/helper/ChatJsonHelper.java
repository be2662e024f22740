/*
 * Builds JSON payloads for chat from values stored in shared preferences. One is a full outgoing
 * message with sender details; the other holds just the user ID.
 */
package com.bravizo.helper;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatJsonHelper {

    public static JSONObject JsonSendItem(String message, int chatCount) {

        String user_id = MySharedPrefs.getPreferences("user_id", "");
        // Only JSONException is caught below, so a stored verification flag that is not an integer
        // string throws NumberFormatException out of this method.
        int user_verified = Integer.parseInt(MySharedPrefs.getPreferences("user_verified", "0"));
        // Missing first and last names leave a single space.
        String user_name = MySharedPrefs.getPreferences("user_first_name", "") + " " + MySharedPrefs.getPreferences("user_last_name", "");
        String user_avatar = MySharedPrefs.getPreferences("user_avatar_image", "");
        String isSubscriber= MySharedPrefs.getPreferences("isSecretShowSubscriber", "0");

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("PostedById", user_id);
            jobj.put("PostedByname", user_name);
            jobj.put("AvatarUrl", user_avatar);
            jobj.put("Message", message);
            // The posting time is epoch milliseconds from the device clock, sent as a string.
            jobj.put("PostedOnUTC", "" + System.currentTimeMillis());
            // The owner and active flags are fixed strings, while ChatCount and IsVerified go in
            // as numbers.
            jobj.put("IsOwner", "0");
            jobj.put("IsActive", "1");
            jobj.put("ChatCount", chatCount);
            jobj.put("IsVerified", user_verified);
            jobj.put("subscriber", isSubscriber);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobj;
    }

    public static JSONObject JsonUserId() {

        String user_id = MySharedPrefs.getPreferences("user_id", "");

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("user_id", user_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobj;
    }
}
