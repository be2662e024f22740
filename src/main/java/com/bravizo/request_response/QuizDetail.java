package com.bravizo.request_response;

import org.json.JSONObject;

/**
 * When the next live trivia runs: its status ("on" or "off"), the time it starts in, the message
 * shown while it is off, and the weekly prize.
 */
public class QuizDetail {

    String TriviaStatus;
    String LiveTriviaStartsIn;
    String TriviaMessage;
    String Prize;

    public QuizDetail(JSONObject json) {
        // optString gives "" for a missing key, so an absent status matches neither "on" nor
        // "off".
        this.TriviaStatus = json.optString("TriviaStatus");
        // Kept as the server's text; it is not parsed into a time.
        this.LiveTriviaStartsIn = json.optString("LiveTriviaStartsIn");
        this.TriviaMessage = json.optString("TriviaMessage");
        this.Prize = json.optString("Prize");
    }

    public String getTriviaStatus() {
        return TriviaStatus;
    }

    public String getLiveTriviaStartsIn() {
        return LiveTriviaStartsIn;
    }

    public String getTriviaMessage() {
        return TriviaMessage;
    }

    public String getPrize() {
        return Prize;
    }
}
