package com.bravizo.request_response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One trivia question of GetQuizQuestionssResponse's "Questions" list: the question, its
 * answers to choose from ("Options") and the right one ("Answer"), as TriviaFragment shows them.
 */
public class Questions {

    String Question;
    ArrayList<String> Options = new ArrayList<String>();
    String Answer;

    public Questions(JSONObject json) {
        this.Question = json.optString("Question");
        this.Answer = json.optString("Answer");
        // optJSONArray returns null if "Options" is missing or not an array, and Options then
        // stays empty.
        JSONArray options = json.optJSONArray("Options");
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                // optString turns a non-string entry into text, for example 3 becomes "3". A null
                // entry gives "".
                this.Options.add(options.optString(i));
            }
        }
    }

    public String getQuestion() {
        return Question;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getOptions() {
        return Options;
    }

    public String getAnswer() {
        return Answer;
    }
}
