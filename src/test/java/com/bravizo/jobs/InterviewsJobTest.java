package com.bravizo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.MyApplication;
import com.bravizo.activities.IVPlayerSelectorActivity;
import com.bravizo.activities.InterviewPlayerActivity;

import java.io.File;

import org.junit.Test;

public class InterviewsJobTest extends ShowsJobs {

    @Test
    public void interviewPlaysDownloadsAndIsDeleted() throws Exception {
        logIn("ben@example.com", "ben-pass");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView list = list(6, R.id.list_interviews, "A chat with the producer");
        list.performItemClick(row(list, 0), 0, 0);
        IVPlayerSelectorActivity selector = open(IVPlayerSelectorActivity.class, started(IVPlayerSelectorActivity.class));
        assertEquals("Behind the scenes.", text(selector.findViewById(R.id.txt_selector_showDesc)));
        selector.findViewById(R.id.btn_selector_audioplayer).performClick();
        InterviewPlayerActivity player = open(InterviewPlayerActivity.class, startedBy(selector));
        assertEquals("A chat with the producer", text(player.findViewById(R.id.txt_secretshow_title)));
        AppHost.await(() -> MyApplication.getPlayer() != null && MyApplication.getPlayer().isPlaying());
        selector.findViewById(R.id.btn_selector_videoplayer).performClick();
        assertTrue(startedBy(selector).getStringExtra("secret_shows_video_url").endsWith("/uploads/clip.mp4"));

        File file = download(list, R.id.imgViewDownloadInterview);
        assertTrue(file.getPath().contains("/Bravizo/ivdownload/"));
        deleteBySwipe(list);
        assertEquals("File successfully deleted", popupText());
        assertFalse(file.exists());
    }
}
