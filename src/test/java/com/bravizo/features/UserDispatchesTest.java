package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.THENEWSJUNKIE.R;
import com.bravizo.activities.OtherUserProfile;
import com.bravizo.activities.SubmissionAudio;
import com.bravizo.activities.SubmissionImage;
import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A screen of a current phone's height: the profile's head leaves its tabs no room on the host's default one. */
@Config(qualifiers = "h640dp")
public class UserDispatchesTest extends SubmissionsTest {

    @Test
    public void ownAndAUsersDispatchesPage() throws Exception {
        seed();

        // one's own, on Home's Dispatches tab: Ben's eleven, ten and then one; pulled down, ten again
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tab 1 is Dispatches.
        tabs.getTabAt(1).select();
        PullToRefreshListView home = activity.findViewById(R.id.lv_submission_home);
        // "Older 28" is the last seeded row of user_id 2 (28 % 3 = 1, hoursAgo 68).
        pages(home, "Outside the studio\n", "Ann\n", "Older 28");
        // back on the tab: page one again, no next page added
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        long later = System.currentTimeMillis() + 1000;
        // Waits at least a second so that a next page added late would be counted.
        until(() -> System.currentTimeMillis() > later && dataRows(home) > 0);
        assertEquals(10, dataRows(home));

        // a user's, on their profile opened from their dispatch: Ann's eleven
        header(open(openSubmissions(), 1, SubmissionAudio.class)).findViewById(R.id.rl_user_detail).performClick();
        // Built from the recorded intent, since the profile is not started by itself.
        ActivityController<OtherUserProfile> screen = Robolectric.buildActivity(OtherUserProfile.class, started(OtherUserProfile.class)).setup();
        OtherUserProfile profile = screen.get();
        ((TabLayout) profile.findViewById(R.id.tabProfile)).getTabAt(1).select();
        PullToRefreshListView list = profile.findViewById(R.id.lv_submission);
        // "Older 27" is the last seeded row of user_id 1 (27 % 3 = 0, hoursAgo 67).
        pages(list, "My question for the show\n", "Ben\n", "Older 27");
        // resumed, page one again; the rows dragged meanwhile
        screen.pause().resume();
        drag(list);
        until(() -> dataRows(list) == 10);
    }

    /**
     * Ten rows; at the end a next page that gets no answer (its loading row taps as nothing), asked for again: the eleventh
     * row (one of the owner's, none of the other's, the oldest last); pulled down and the rows dragged meanwhile, ten again.
     */
    private void pages(PullToRefreshListView list, String owners, String others, String oldest) throws Exception {
        until(() -> dataRows(list) == 10);
        nextPageAfterNoAnswer(list, 11);
        assertTrue(rows(list.getRefreshableView()).contains(owners));
        assertFalse(rows(list.getRefreshableView()).contains(others));
        // Index 10 is the eleventh row. Both "Older 27" and "Older 28" have i / 3 % 3 = 0, so both
        // are Image.
        assertEquals(oldest, open(list, 10, SubmissionImage.class).getIntent().getStringExtra("DispatchDiscription"));
        pull(list);
        drag(list);
        until(() -> dataRows(list) == 10);
    }
}
