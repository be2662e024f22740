package com.bravizo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.PlayVideoActivity;
import com.bravizo.activities.TermsActivity;
import com.bravizo.activities.VideoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

public class SeeItNowJobTest extends ShowsJobs {

    @Test
    public void seeItNowListsAndPlays() throws Exception {
        logIn("ben@example.com", "ben-pass");
        menu(3);
        AppHost.await(() -> activity.findViewById(R.id.listViewSeeitNow) != null);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listViewSeeitNow)).getRefreshableView();
        AppHost.await(() -> rows(list).startsWith("Tonight's guest"));
        assertTrue(rows(list).contains("Headline of the week") && rows(list).contains("Listener photos"));
        // pulled down, the rows dragged meanwhile: the list again
        PullToRefreshListView pulled = activity.findViewById(R.id.listViewSeeitNow);
        SubmissionsJobTest.pull(pulled);
        SubmissionsJobTest.drag(pulled);
        SubmissionsJobTest.until(() -> rows(list).startsWith("Tonight's guest"));
        row(list, list.getHeaderViewsCount()).findViewById(R.id.imgViewSeeit).performClick();
        Intent link = started(TermsActivity.class);
        assertEquals("Tonight's guest", link.getStringExtra("title"));
        String url = link.getStringExtra("url");

        // the item's video on the live players
        PlayVideoActivity live = open(PlayVideoActivity.class, new Intent().putExtra("LiveStreamingUrl", url));
        TextureView surface = live.findViewById(R.id.wvTerms);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        idleFor(100);
        assertEquals(View.GONE, live.findViewById(R.id.progressbar_loading).getVisibility());
        assertTrue(live.isPlaying());
        VideoActivity video = open(VideoActivity.class, new Intent().putExtra("VideoPath", url));
        assertEquals(url, shadowOf((VideoView) video.findViewById(R.id.wvTerms)).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf((VideoView) video.findViewById(R.id.wvTerms)).getCurrentVideoState());
    }
}
