package com.bravizo.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.FollowingActivity;
import com.bravizo.activities.OtherUserProfile;
import com.bravizo.activities.UserFollowersActivity;

import org.junit.Test;

public class FollowJobTest extends PeopleJobTest {

    @Test
    public void followingAndFollowers() throws Exception {
        logIn("ben@example.com", "ben-pass");
        users(1);
        FollowingActivity following = open(FollowingActivity.class);
        ListView list = following.findViewById(R.id.listViewFollowingUsers);
        AppHost.await(() -> rows(list).equals("AnnReader\nCleoListener\n"));
        assertEquals("Following 2 Users", text(following.findViewById(R.id.txtFollowingUserCount)));
        ImageView unfollow = list.getAdapter().getView(1, null, list).findViewById(R.id.imgViewUserFollow);
        unfollow.performClick();
        AppHost.await(() -> text(following.findViewById(R.id.txtFollowingUserCount)).equals("Following 1 Users"));
        assertEquals(R.drawable.ic_follow_btn, image(unfollow));

        // Ann's profile: her followers, with Ben's own follow state
        click(list, 0);
        OtherUserProfile profile = open(OtherUserProfile.class);
        profile.findViewById(R.id.layoutFollowers).performClick();
        UserFollowersActivity followers = open(UserFollowersActivity.class);
        ListView fans = followers.findViewById(R.id.listViewFollowingUsers);
        AppHost.await(() -> rows(fans).equals("Ben Caller\n"));
        assertEquals("1 Followers", text(followers.findViewById(R.id.txtFollowingUserCount)));
    }
}
