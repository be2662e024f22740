package com.bravizo.jobs;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.MuteUserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MuteJobTest extends PeopleJobTest {

    @Test
    public void unmuteAMutedUser() throws Exception {
        logIn("ben@example.com", "ben-pass");
        users(2);
        MuteUserActivity muted = open(MuteUserActivity.class);
        ListView list = muted.findViewById(R.id.listViewMuteUsers);
        AppHost.await(() -> rows(list).equals("Cleo Listener\n"));
        ImageView unmute = list.getAdapter().getView(0, null, list).findViewById(R.id.imgViewUserMute);
        unmute.performClick();
        AppHost.await(() -> image(unmute) == R.drawable.ic_unmute_circle);

        MuteUserActivity again = Robolectric.buildActivity(MuteUserActivity.class).setup().get();
        // GetMutedUsers has none left: the list gives way to the text
        AppHost.await(() -> again.findViewById(R.id.listViewMuteUsers).getVisibility() == View.GONE);
        assertTrue(AppHost.visibleTexts(again.findViewById(R.id.llayMutedUsersText)).contains("You have not muted anyone."));
    }
}
