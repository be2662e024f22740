package com.bravizo.jobs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.OtherUserProfile;

import org.junit.Test;

public class OtherProfileJobTest extends PeopleJobTest {

    @Test
    public void profileFollowUnfollowAndMute() throws Exception {
        logIn("ben@example.com", "ben-pass");
        OtherUserProfile profile = search("cleo", 0);
        View tab = profile.findViewById(R.id.viewPagerProfile);
        AppHost.await(() -> text(tab.findViewById(R.id.txtScoreAllTime)).equals("15"));
        assertEquals("1 Views", text(tab.findViewById(R.id.txtProfileView)));
        assertEquals("1 Followers", text(tab.findViewById(R.id.txtFollower)));
        ImageView follow = tab.findViewById(R.id.tbtn_follow), mute = tab.findViewById(R.id.tbtn_mute);
        assertEquals(R.drawable.btn_following, image(follow));
        assertEquals(R.drawable.btn_mute, image(mute));

        follow.performClick();
        AppHost.await(() -> image(follow) == R.drawable.btn_follow);
        follow.performClick();
        AppHost.await(() -> image(follow) == R.drawable.btn_following);
        mute.performClick();
        AppHost.await(() -> image(mute) == R.drawable.btn_unmute);
        mute.performClick();
        AppHost.await(() -> image(mute) == R.drawable.btn_mute);
    }
}
