/*
 * Walks every menu entry in order after logging in, checking the section shown and its title, then
 * goes Back to Home each time. Entry 4 (Chat) starts an activity instead, so only its intent is
 * checked. A second pass opens Dispatch, Users and Scoreboard one after another without going
 * Home. A last check compares the home screen's live trivia countdown against the quiz detail the
 * app loaded.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.MyApplication;
import com.bravizo.activities.ChatActivity;
import com.bravizo.fragments.DispatchFragment;
import com.bravizo.fragments.HomeFragment;
import com.bravizo.fragments.InterviewsFragment;
import com.bravizo.fragments.PodcastFragment;
import com.bravizo.fragments.ScoreboardFragment;
import com.bravizo.fragments.SecretShowsFragment;
import com.bravizo.fragments.SeeItNowFragment;
import com.bravizo.fragments.UsersFragment;

import java.time.LocalTime;

import org.junit.Test;

public class MenuTest extends FeatureTest {

    @Test
    public void menu() throws Exception {
        logIn("ben@example.com", "ben-pass");
        // titles and sections are parallel arrays: index i describes menu entry i.
        String[] titles = {"Home", "Dispatch", "Secret Shows", "See It Now", "Chat", "Podcast", "Interviews", "Users"};
        Class<?>[] sections = {HomeFragment.class, DispatchFragment.class, SecretShowsFragment.class, SeeItNowFragment.class,
                ChatActivity.class, PodcastFragment.class, InterviewsFragment.class, UsersFragment.class};
        for (int i = 0; i < titles.length; i++) {
            menu(i);
            // Chat is an activity, not a content fragment, so there is no title or Back step for
            // it.
            if (i == 4) {
                started(ChatActivity.class);
                continue;
            }
            Class<?> section = sections[i];
            AppHost.await(() -> section.isInstance(content()));
            assertEquals(titles[i], title());
            activity.onBackPressed();
            // Waiting for both the fragment and the title keeps the next menu(i) from acting on a
            // half-switched screen.
            AppHost.await(() -> content() instanceof HomeFragment && title().equals("Home"));
        }

        // Dispatch, Users and Scoreboard open one from another
        int[] entries = {1, 7, 1, 8, 1};
        Class<?>[] opened = {DispatchFragment.class, UsersFragment.class, DispatchFragment.class, ScoreboardFragment.class, DispatchFragment.class};
        for (int i = 0; i < entries.length; i++) {
            menu(entries[i]);
            Class<?> section = opened[i];
            AppHost.await(() -> section.isInstance(content()));
        }
        activity.onBackPressed();
        AppHost.await(() -> content() instanceof HomeFragment);

        // the next quiz time from GetQuizStartUTCTime counts down on the home screen
        long startsIn = Long.parseLong(MyApplication.getInstance().getQuizDetail().getLiveTriviaStartsIn());
        idleFor(1000);
        // After the prefix, the text is a time of day such as 00:59:59, which toSecondOfDay turns
        // into 3599.
        String shown = text(profile().findViewById(R.id.txtLiveTriviaTime)).replace("Live trivia starts in ", "");
        long left = LocalTime.parse(shown).toSecondOfDay();
        // With startsIn 3600, any shown value from 3591 to 3600 passes, which allows for the
        // second idled above plus slack.
        assertTrue(shown, left <= startsIn && left > startsIn - 10);
    }
}
