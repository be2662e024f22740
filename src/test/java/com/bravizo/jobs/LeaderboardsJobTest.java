package com.bravizo.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.OtherUserProfile;
import com.bravizo.fragments.ScoreboardFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class LeaderboardsJobTest extends PeopleJobTest {

    @Test
    public void leaderboardsCountAProfileView() throws Exception {
        logIn("ben@example.com", "ben-pass");
        users(-1);
        ListView rows = activity.findViewById(R.id.listViewUserMain);
        AppHost.await(() -> rows(rows).equals("Search\nFollowing Users (2)\nMuted Users\n"));

        menu(8);
        AppHost.await(() -> content() instanceof ScoreboardFragment);
        assertEquals("Scoreboard", title());
        activity.findViewById(R.id.txtViewLifetime).performClick();
        ListView scores = ((PullToRefreshListView) activity.findViewById(R.id.listViewScore)).getRefreshableView();
        AppHost.await(() -> rows(scores).equals("1.\nANN\n220\n2.\nBEN\n95\n3.\nCLEO\n15\n"));
        assertEquals("Top 3", text(activity.findViewById(R.id.txtViewTop50)));

        click(scores, 3);
        OtherUserProfile profile = open(OtherUserProfile.class);
        AppHost.await(() -> text(profile.findViewById(R.id.txtProfileView)).equals("1"));
        assertEquals("Cleo", text(profile.findViewById(R.id.txtName)));
    }
}
