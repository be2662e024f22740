/*
 * Checks that when the trivia starts soon but the backend's questions array is empty, playing
 * shows "No trivia questions today" in both the question view and the popup.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.google.gson.JsonArray;

import org.junit.Test;

public class TriviaNoQuestionsTest extends FeatureTest {

    @Test
    public void withNoQuestionsTheTriviaShowsTheServersMessage() throws Exception {
        useBackend(data -> {
            TriviaTest.soon(data);
            data.add("questions", new JsonArray());
        });
        logIn("ben@example.com", "ben-pass");
        play();
        AppHost.await(() -> text(activity.findViewById(R.id.txtQuestion)).equals("No trivia questions today"));
        assertEquals("No trivia questions today", popupText());
    }
}
