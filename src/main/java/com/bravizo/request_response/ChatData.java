/*
 * Reads a chat message from a JSON object. Every key is taken with optString or optInt, so a
 * missing key becomes an empty string or 0 instead of throwing. Getters expose each field under
 * names that differ from the JSON keys, and no field changes after construction.
 */
package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * One chat message, from the chat history or the chat socket, with the keys ChatJsonHelper sends.
 * A system message (IsSystemMessage 1) sets or, with Action "delete", removes the chat topic.
 */
public class ChatData {

    String MessageId;
    String PostedById;
    String PostedByname;
    String AvatarUrl;
    String Message;
    String PostedOnUTC;
    /**
     * IsOwner and IsVerified stay as the server's strings, so callers compare text rather than
     * booleans.
     */
    String IsOwner;
    String IsVerified;
    /**
     * The int fields are read with optInt: a missing or non-numeric value gives 0, so a message
     * without the key has IsSystemMessage 0.
     */
    int subscriber;
    int ChatCount;
    int IsSystemMessage;
    String Action;

    public ChatData(JSONObject json) {
        this.MessageId = json.optString("MessageId");
        this.PostedById = json.optString("PostedById");
        this.PostedByname = json.optString("PostedByname");
        this.AvatarUrl = json.optString("AvatarUrl");
        this.Message = json.optString("Message");
        this.PostedOnUTC = json.optString("PostedOnUTC");
        this.IsOwner = json.optString("IsOwner");
        this.IsVerified = json.optString("IsVerified");
        this.subscriber = json.optInt("subscriber");
        this.ChatCount = json.optInt("ChatCount");
        this.IsSystemMessage = json.optInt("IsSystemMessage");
        // An empty string when the message has no Action.
        this.Action = json.optString("Action");
    }

    public String getMessage_id() {
        return MessageId;
    }

    public String getPosted_by_id() {
        return PostedById;
    }

    public String getPosted_by_name() {
        return PostedByname;
    }

    public String getAvatar_url() {
        return AvatarUrl;
    }

    public String getMessage() {
        return Message;
    }

    public String getPosted_on_utc() {
        return PostedOnUTC;
    }

    public String getIs_owner() {
        return IsOwner;
    }

    public String getIsVerified() {
        return IsVerified;
    }

    /**
     * Returns the value of the "subscriber" key.
     */
    public int getIsSubscriber() {
        return subscriber;
    }

    public int getChatCount() {
        return ChatCount;
    }

    public int getIsSystemMessage() {
        return IsSystemMessage;
    }

    public String getAction() {
        return Action;
    }
}
