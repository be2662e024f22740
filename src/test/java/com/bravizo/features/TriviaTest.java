/*
 * Plays the live trivia against the test backend. soon() moves the start time close to now; the
 * test then answers three questions by matching option text, reads the result line after each
 * answer, checks the summary and returns to Home.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.fragments.HomeFragment;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.ZoneOffset;

import org.junit.Test;

public class TriviaTest extends FeatureTest {

    /** The backend's data with the live trivia starting within two minutes. */
    static void soon(JsonObject data) {
        // The time is UTC with seconds and nanos zeroed, so LocalTime.toString gives hours and
        // minutes only, e.g. 14:05:33 becomes "14:07"; near midnight it wraps to "00:0x".
        data.getAsJsonObject("trivia").addProperty("startsAtUTC", LocalTime.now(ZoneOffset.UTC).plusMinutes(2).withSecond(0).withNano(0).toString());
    }

    @Test
    public void trivia() throws Exception {
        useBackend(TriviaTest::soon);
        logIn("ben@example.com", "ben-pass");
        play();
        assertEquals("Live Trivia", title());
        AppHost.await(() -> text(activity.findViewById(R.id.txtQuestion)).equals("How many days are in a leap year?"));

        answer("366");
        assertEquals("Right!", text(activity.findViewById(R.id.txtAnswerResult)));
        next();
        answer("Venus");
        assertEquals("Wrong! The answer is Mercury", text(activity.findViewById(R.id.txtAnswerResult)));
        next();
        answer("100");
        next();
        // Since 366 was right and Venus was wrong, two of three means the third answer, 100, was
        // taken as right.
        assertEquals("You got 2 of 3 right", text(activity.findViewById(R.id.txtQuestion)));
        next();
        AppHost.await(() -> content() instanceof HomeFragment);
    }

    private void answer(String option) {
        ListView answers = activity.findViewById(R.id.lvAnswers);
        for (int i = 0; i < answers.getAdapter().getCount(); i++) {
            // Every row whose item equals the option text is clicked; an option missing from the
            // list clicks nothing and the next assertion fails.
            if (answers.getAdapter().getItem(i).equals(option)) answers.performItemClick(answers.getAdapter().getView(i, null, answers), i, i);
        }
    }

    private void next() {
        activity.findViewById(R.id.txtNext).performClick();
    }
}
