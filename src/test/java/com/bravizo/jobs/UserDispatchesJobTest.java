package com.bravizo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.activities.OtherUserProfile;
import com.bravizo.activities.SubmissionAudio;
import com.bravizo.activities.SubmissionImage;
import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserDispatchesJobTest extends SubmissionsJobTest {

    @Test
    public void ownAndAUsersDispatchesPage() throws Exception {
        seed();

        // one's own, on Home's Dispatches tab: Ben's eleven, ten and then one
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        PullToRefreshListView own = activity.findViewById(R.id.lv_submission_home);
        until(() -> dataRows(own) == 10);
        scrollToEnd(own);
        until(() -> dataRows(own) == 11);
        assertTrue(rows(own.getRefreshableView()).contains("Outside the studio\n"));
        assertFalse(rows(own.getRefreshableView()).contains("Ann\n"));
        assertEquals("Older 28", open(own, 10, SubmissionImage.class).getIntent().getStringExtra("DispatchDiscription"));

        // a user's, on their profile opened from their dispatch: Ann's eleven
        SubmissionAudio audio = open(openSubmissions(), 1, SubmissionAudio.class);
        header(audio).findViewById(R.id.rl_user_detail).performClick();
        OtherUserProfile profile = Robolectric.buildActivity(OtherUserProfile.class, started(OtherUserProfile.class)).setup().get();
        PullToRefreshListView theirs = profile.findViewById(R.id.lv_submission);
        until(() -> dataRows(theirs) == 10);
        scrollToEnd(theirs);
        until(() -> dataRows(theirs) == 11);
        ListView rows = theirs.getRefreshableView();
        assertTrue(rows(rows).contains("My question for the show\n"));
        assertFalse(rows(rows).contains("Ben\n"));
        Intent opened = open(theirs, 0, SubmissionAudio.class).getIntent();
        assertEquals("My question for the show", opened.getStringExtra("DispatchDiscription"));
    }
}
