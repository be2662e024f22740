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
        PullToRefreshListView own = activity.findViewById(R.id.lv_submission_home);
        until(() -> dataRows(own) == 10);
        scrollToEnd(own);
        until(() -> dataRows(own) == 11);
        assertTrue(rows(own.getRefreshableView()).contains("Outside the studio\n"));
        assertFalse(rows(own.getRefreshableView()).contains("Ann\n"));
        assertEquals("Older 28", open(own, 10, SubmissionImage.class).getIntent().getStringExtra("DispatchDiscription"));
        pull(own);
        until(() -> dataRows(own) == 10);

        // a user's, on their profile opened from their dispatch: Ann's eleven
        header(open(openSubmissions(), 1, SubmissionAudio.class)).findViewById(R.id.rl_user_detail).performClick();
        OtherUserProfile profile = Robolectric.buildActivity(OtherUserProfile.class, started(OtherUserProfile.class)).setup().get();
        ((TabLayout) profile.findViewById(R.id.tabProfile)).getTabAt(1).select();
        PullToRefreshListView theirs = profile.findViewById(R.id.lv_submission);
        until(() -> dataRows(theirs) == 10);
        scrollToEnd(theirs);
        until(() -> dataRows(theirs) == 11);
        assertTrue(rows(theirs.getRefreshableView()).contains("My question for the show\n"));
        assertFalse(rows(theirs.getRefreshableView()).contains("Ben\n"));
        assertEquals("Older 27", open(theirs, 10, SubmissionImage.class).getIntent().getStringExtra("DispatchDiscription"));
        pull(theirs);
        until(() -> dataRows(theirs) == 10);
    }
}
