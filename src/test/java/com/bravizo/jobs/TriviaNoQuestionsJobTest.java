package com.bravizo.jobs;

import static org.junit.Assert.assertEquals;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.google.gson.JsonArray;

import org.junit.Test;

public class TriviaNoQuestionsJobTest extends JobTest {

    @Test
    public void withNoQuestionsTheTriviaShowsTheServersMessage() throws Exception {
        useBackend(data -> {
            TriviaJobTest.soon(data);
            data.add("questions", new JsonArray());
        });
        logIn("ben@example.com", "ben-pass");
        play();
        AppHost.await(() -> text(activity.findViewById(R.id.txtQuestion)).equals("No trivia questions today"));
        assertEquals("No trivia questions today", popupText());
    }
}
