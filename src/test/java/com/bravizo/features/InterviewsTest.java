/*
 * Feature tests for the Interviews list: each test logs in and grants storage write permission so
 * downloads can be saved, then drives the list through row clicks to the selector activity and the
 * player. Both tests rely on inherited helpers for the list, rows, downloads and popups. Before
 * each test, the shared HomeNavFragment's selection is reset. After each test, the HomeActivity
 * that startHome built is ended, so the next test starts from a clean menu. The second test edits
 * the served interview data before login, so that two titles share an accented prefix.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.MyApplication;
import com.bravizo.activities.HomeActivity;
import com.bravizo.activities.IVPlayerSelectorActivity;
import com.bravizo.activities.InterviewPlayerActivity;
import com.bravizo.fragments.HomeNavFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class InterviewsTest extends ShowsTest {
    /**
     * Set by startHome and ended by endHome; holding the controller rather than the activity is
     * what lets endHome drive the remaining lifecycle steps.
     */
    private ActivityController<HomeActivity> home;

    /** The menu and its screens are single static fragments: each test starts as a new process would. */
    @Before
    public void freshMenu() {
        HomeNavFragment.newInstance().whichFragment = 0;
    }

    /** Ends the test's home screen, so that its fragments can serve the next test's. */
    @After
    public void endHome() {
        // Runs the remaining callbacks in the order a real activity gets them, ending in
        // onDestroy.
        home.pause().stop().destroy();
    }

    /** As FeatureTest's, with the HomeActivity kept to be ended. */
    @Override
    protected HomeActivity startHome() {
        // setup() runs create, start, postCreate, resume and visible, so the activity is on screen
        // before any login helper touches it.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        return home.get();
    }

    @Test
    public void interviewPlaysDownloadsAndIsDeleted() throws Exception {
        logIn("ben@example.com", "ben-pass");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Entry 6 is Interviews in the menu order that MenuTest checks; the call waits until the
        // list shows the given title.
        ListView list = list(6, R.id.list_interviews, "A chat with the producer");
        // Taps the first row, the interview titled "A chat with the producer", which makes the app
        // start IVPlayerSelectorActivity.
        list.performItemClick(row(list, 0), 0, 0);
        // The selector is built from the intent the app itself issued, so its extras carry the
        // chosen interview.
        IVPlayerSelectorActivity selector = open(IVPlayerSelectorActivity.class, started(IVPlayerSelectorActivity.class));
        assertEquals("Behind the scenes.", text(selector.findViewById(R.id.txt_selector_showDesc)));
        // recreated by the system, the pages have no item: their images open nothing
        ActivityController<IVPlayerSelectorActivity> restored = Robolectric.buildActivity(IVPlayerSelectorActivity.class, selector.getIntent()).setup().recreate();
        // Taps the image on every page; a page without an item must not start anything.
        for (Fragment f : restored.get().getSupportFragmentManager().getFragments()) f.getView().findViewById(R.id.img_iv_PlayerImage).performClick();
        // A null result means the restored screen started no activity.
        assertNull(startedBy(restored.get()));
        // Ending the restored copy here leaves the first selector as the only one whose started
        // intents are read next.
        restored.pause().stop().destroy();
        selector.findViewById(R.id.btn_selector_audioplayer).performClick();
        InterviewPlayerActivity player = open(InterviewPlayerActivity.class, startedBy(selector));
        assertEquals("A chat with the producer", text(player.findViewById(R.id.txt_secretshow_title)));
        // The audio player is held application-wide by MyApplication; await polls because playback
        // starts asynchronously.
        AppHost.await(() -> MyApplication.getPlayer() != null && MyApplication.getPlayer().isPlaying());
        selector.findViewById(R.id.btn_selector_videoplayer).performClick();
        // Only the path suffix is checked, since the host part of the clip URL depends on where
        // the backend runs.
        assertTrue(startedBy(selector).getStringExtra("secret_shows_video_url").endsWith("/uploads/clip.mp4"));

        // download taps the row's download icon and returns the saved file, which must land under
        // Bravizo/ivdownload.
        File file = download(list, R.id.imgViewDownloadInterview);
        assertTrue(file.getPath().contains("/Bravizo/ivdownload/"));
        // The swipe deletes the download; the popup confirms it and the file must be gone from
        // disk.
        deleteBySwipe(list);
        assertEquals("File successfully deleted", popupText());
        assertFalse(file.exists());
    }

    /** Two interviews whose titles differ only after an accented letter: each plays its own download only. */
    @Test
    public void anInterviewPlaysOnlyItsOwnDownload() throws Exception {
        // Runs before login so the app loads the edited data: the first interview becomes "Café
        // talk, part 2", and a deep copy with id iv-2 titled "Café talk, part 1" is appended.
        useBackend(data -> {
            JsonArray interviews = data.getAsJsonArray("interviews");
            // deepCopy keeps the appended entry independent, so renaming the first entry
            // afterwards does not change it.
            JsonObject older = interviews.get(0).getAsJsonObject().deepCopy();
            interviews.get(0).getAsJsonObject().addProperty("title", "Caf\u00e9 talk, part 2");
            older.addProperty("id", "iv-2");
            older.addProperty("title", "Caf\u00e9 talk, part 1");
            older.addProperty("pubDate", "2024-04-13 12:00:00");
            interviews.add(older);
        });
        logIn("ben@example.com", "ben-pass");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView list = list(6, R.id.list_interviews, "Caf\u00e9 talk, part 2");
        // Downloads the interview from the list, which is waited on above to show "Café talk, part
        // 2".
        download(list, R.id.imgViewDownloadInterview);
        // Row 1 is meant to be "Café talk, part 1", which was never downloaded; its interview_url
        // must still be a web address, not the part 2 file whose title shares the "Café talk, part
        // " prefix.
        list.performItemClick(row(list, 1), 1, 1);
        assertTrue(started(IVPlayerSelectorActivity.class).getStringExtra("interview_url").startsWith("http"));
    }
}
