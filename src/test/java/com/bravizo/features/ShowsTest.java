/*
 * Base for the show tests, built on FeatureTest. Before each test it makes every media source one
 * minute long and ready at once; a test may replace that provider itself. Its helpers open a list
 * from a menu entry and wait for its first row. They lay out rows at a fixed size, play the system
 * download manager's part for a request, and swipe a row to reach its delete item. They also build
 * activities from intents, open a player screen while audio focus is refused, and read intents an
 * activity started.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The shows tests' start and steps: the host's media, lists, rows, downloads and swipe menus. */
public abstract class ShowsTest extends FeatureTest {

    @Before
    public void media() {
        // the host's media: every source plays for a minute, prepared at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Chooses the menu entry, then polls until the list view exists and its rows' text starts with
     * first; the view is looked up again on return.
     */
    protected ListView list(int menuEntry, int id, String first) throws InterruptedException {
        menu(menuEntry);
        AppHost.await(() -> activity.findViewById(id) != null && rows((ListView) activity.findViewById(id)).startsWith(first));
        return activity.findViewById(id);
    }

    /** The list's laid-out row at a position. */
    protected static View row(ListView list, int position) {
        // A ListView only creates child rows on layout, so it is measured and laid out at 480 by
        // 800 each time a row is needed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Children are indexed from the first visible position; a position outside the laid-out
        // rows gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the first row's download icon and acts as the system's download manager for the request. */
    protected File download(ListView list, int icon) throws Exception {
        row(list, 0).findViewById(icon).performClick();
        // The icon must be disabled as soon as the download is requested.
        assertFalse(row(list, 0).findViewById(icon).isEnabled());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        // The newest request is used, its id being count minus one: with three requests so far,
        // the id is 2.
        long id = shadow.getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadow.getRequest(id));
        File file = new File(request.getDestination().getPath());
        // The destination folder is created, since nothing else makes it in the test.
        file.getParentFile().mkdirs();
        // The request's URI is fetched and its bytes written to the destination, so the app finds
        // a real file.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        // The status is set to successful before the completion broadcast, so it already reads
        // successful when the broadcast is handled.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Waits until the icon has a background, is still disabled and the list has rows again,
        // which means the app has handled the completion.
        AppHost.await(() -> row(list, 0).findViewById(icon).getBackground() != null && !row(list, 0).findViewById(icon).isEnabled()
                && list.getAdapter().getCount() > 0);
        return file;
    }

    /** Swipes the first row left and taps the delete item behind it. */
    protected void deleteBySwipe(ListView list) {
        ViewGroup row = (ViewGroup) row(list, 0);
        // Touches run through the vertical middle of the first row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at x 400, moves to 300 and then 100, up at 100: a 300-pixel swipe left over 30 ms
        // of event time.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y, 0));
        // The swipe menu is the row's first child and must be showing before its first item,
        // delete, is tapped.
        View menu = row.getChildAt(0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        ((ViewGroup) menu).getChildAt(0).performClick();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass points the intent at the requested type, so a captured or blank intent opens
        // that class; setup runs the activity through to resumed and visible.
        return Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** A player screen opened during a call (focus refused): forward is pressed, then play once the call ends. */
    protected static <T extends Activity> ActivityController<T> openedDuringCall(Class<T> type, Intent intent) {
        ActivityController<T> opening = Robolectric.buildActivity(type, intent);
        // The response is set on the activity's AudioManager before setup, so the focus request
        // made while starting fails.
        ShadowAudioManager audio = shadowOf((AudioManager) opening.get().getSystemService(Context.AUDIO_SERVICE));
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        T duringCall = opening.setup().get();
        // Forward is tapped while focus is refused; callers expect it to do nothing.
        duringCall.findViewById(R.id.img_btnForward).performClick();
        // Focus is granted for the next request only, so the play tap after it can get focus.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        duringCall.findViewById(R.id.img_btnPlayPause).performClick();
        // The controller is returned so callers can run the screen down its lifecycle.
        return opening;
    }

    protected static Intent startedBy(Activity from) {
        // Each call takes the next queued intent, so two calls see two different starts; null when
        // nothing more was started.
        return shadowOf(from).getNextStartedActivity();
    }
}
