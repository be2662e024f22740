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
    String IsOwner;
    String IsVerified;
    int subscriber;
    int ChatCount;
    int IsSystemMessage;
    String Action;

    public ChatData(JSONObject test) {
        this.MessageId = test.optString("MessageId");
        this.PostedById = test.optString("PostedById");
        this.PostedByname = test.optString("PostedByname");
        this.AvatarUrl = test.optString("AvatarUrl");
        this.Message = test.optString("Message");
        this.PostedOnUTC = test.optString("PostedOnUTC");
        this.IsOwner = test.optString("IsOwner");
        this.IsVerified = test.optString("IsVerified");
        this.subscriber = test.optInt("subscriber");
        this.ChatCount = test.optInt("ChatCount");
        this.IsSystemMessage = test.optInt("IsSystemMessage");
        this.Action = test.optString("Action");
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
