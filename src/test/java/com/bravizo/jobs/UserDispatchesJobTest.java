package com.bravizo.jobs;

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
import org.robolectric.annotation.Config;

/** A screen of a current phone's height: the profile's head leaves its tabs no room on the host's default one. */
@Config(qualifiers = "h640dp")
public class UserDispatchesJobTest extends SubmissionsJobTest {

    @Test
    public void ownAndAUsersDispatchesPage() throws Exception {
        seed();

        // one's own, on Home's Dispatches tab: Ben's eleven, ten and then one; pulled down, ten again
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        pages(activity.findViewById(R.id.lv_submission_home), "Outside the studio\n", "Ann\n", "Older 28");

        // a user's, on their profile opened from their dispatch: Ann's eleven
        header(open(openSubmissions(), 1, SubmissionAudio.class)).findViewById(R.id.rl_user_detail).performClick();
        OtherUserProfile profile = Robolectric.buildActivity(OtherUserProfile.class, started(OtherUserProfile.class)).setup().get();
        ((TabLayout) profile.findViewById(R.id.tabProfile)).getTabAt(1).select();
        pages(profile.findViewById(R.id.lv_submission), "My question for the show\n", "Ben\n", "Older 27");
    }

    /** Ten rows, the eleventh at the end (one of the owner's, none of the other's, the oldest last); pulled down, ten again. */
    private void pages(PullToRefreshListView list, String owners, String others, String oldest) throws InterruptedException {
        until(() -> dataRows(list) == 10);
        scrollToEnd(list);
        until(() -> dataRows(list) == 11);
        assertTrue(rows(list.getRefreshableView()).contains(owners));
        assertFalse(rows(list.getRefreshableView()).contains(others));
        assertEquals(oldest, open(list, 10, SubmissionImage.class).getIntent().getStringExtra("DispatchDiscription"));
        pull(list);
        until(() -> dataRows(list) == 10);
    }
}
