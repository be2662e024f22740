package com.bravizo.features;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.fragments.DispatchFragment;
import com.bravizo.fragments.SubmissionFragment;
import com.bravizo.request_response.BaseRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The submissions tests' start: thirty more dispatches in the replacement, ten of each type, ten by each user. */
public abstract class SubmissionsTest extends FeatureTest {

    protected void seed() throws Exception {
        seed(data -> { });
    }

    /** As seed(), the data then changed by edit. */
    protected void seed(Consumer<JsonObject> edit) throws Exception {
        // Types change every three dispatches (i / 3 % 3): i = 0..2 are Image, 3..5 Audio, 6..8
        // Video, 9..11 Image again.
        String[] types = {"Image", "Audio", "Video"}, files = {"pixel.png", "clip.mp3", "clip.mp4"};
        useBackend(data -> {
            // DispatchIDs 10 to 39, hoursAgo 40 to 69, user_id cycling 1, 2, 3. For example, i = 4
            // gives ID 14, user 2, Audio, 44 hours ago.
            for (int i = 0; i < 30; i++) data.getAsJsonArray("dispatches").add(JsonParser.parseString(String.format(
                    "{DispatchID: %d, user_id: %d, DispatchType: '%s', file: '%s', Description: 'Older %d', hoursAgo: %d}",
                    10 + i, 1 + i % 3, types[i / 3 % 3], files[i / 3 % 3], i, 40 + i)));
            // edit runs after the thirty are added, so it sees them and can change them.
            edit.accept(data);
        });
        // Logs in only once the backend holds the seeded data.
        logIn("ben@example.com", "ben-pass");
    }

    /** Menu, Dispatch, "Dispatch Submission": the list's first page. */
    protected PullToRefreshListView openSubmissions() throws InterruptedException {
        menu(1);
        AppHost.await(() -> content() instanceof DispatchFragment);
        ListView items = activity.findViewById(R.id.listViewDispatch);
        // Position 0 of the Dispatch menu is "Dispatch Submission".
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        AppHost.await(() -> content() instanceof SubmissionFragment);
        PullToRefreshListView list = activity.findViewById(R.id.lv_submission);
        // Returns only when the first page's ten data rows are in the adapter.
        until(() -> dataRows(list) == 10);
        return list;
    }

    /** Runs the main looper, its clock going on (layout passes), until the condition holds. */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        AppHost.await(() -> {
            // Each check moves the looper clock on 20 ms, so posted and delayed work and layout
            // passes run between checks.
            idleFor(20);
            return condition.getAsBoolean();
        });
    }

    protected static int dataRows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // Headers and footers, such as the loading row, are not data. With no adapter yet, the
        // count is 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    protected static void scrollToEnd(PullToRefreshListView list) {
        // The last position includes any footer, so the list lands on the loading row once it is
        // added.
        list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 1);
    }

    /** Scrolls the list back to its top, pulls it down and lets go. */
    protected static void pull(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // At most 50 half-height steps back. Stops once the first row is at position 0 and its top
        // is not above the list.
        for (int i = 0; i < 50 && (lv.getFirstVisiblePosition() > 0 || lv.getChildAt(0).getTop() < 0); i++) {
            lv.scrollListBy(-lv.getHeight() / 2);
            idleFor(50);
        }
        // y = 10, 70, ... 610: eleven events, DOWN at 10, nine MOVEs, UP at 610, so the pull is
        // 600 px.
        for (int y = 10; y <= 610; y += 60) {
            int action = y == 10 ? MotionEvent.ACTION_DOWN : y == 610 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
        }
    }

    /** The screen open() started last. */
    protected ActivityController<? extends Activity> opened;

    /**
     * At the list's end, a next page that gets no answer (its loading row taps as nothing), asked for again once it failed,
     * until the list has rows rows.
     */
    protected static void nextPageAfterNoAnswer(PullToRefreshListView list, int rows) throws Exception {
        ListView lv = list.getRefreshableView();
        // Kept so it can be restored before the silent socket closes.
        String api = BaseRequest.apiUrl;
        // Port 0 takes a free port. Nothing ever reads from this socket, so a request sent to it
        // gets no answer.
        try (ServerSocket silent = new ServerSocket(0)) {
            BaseRequest.apiUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/api/v6/";
            scrollToEnd(list);
            until(() -> lv.getFooterViewsCount() > 0);
            // Scrolls again once the footer exists so the loading row is the last child on screen.
            scrollToEnd(list);
            idleFor(100);
            View loadingRow = lv.getChildAt(lv.getChildCount() - 1);
            int x = loadingRow.getWidth() / 2, y = loadingRow.getTop() + loadingRow.getHeight() / 2;
            lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            // One second of clock for the tap and the unanswered request.
            idleFor(1000);
            // Restored inside the block, before the socket closes, so the repeated request goes to
            // the real backend.
            BaseRequest.apiUrl = api;
        }
        until(() -> dataRows(list) == rows && lv.getFooterViewsCount() == 0);
    }

    /** Drags the list's rows up by half its height. */
    protected static void drag(PullToRefreshListView list) {
        // For a height of 800, the drag runs from y 600 to 200 in 20 px moves.
        int from = list.getHeight() * 3 / 4, to = list.getHeight() / 4;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int y = from; y > to; y -= 20) list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Taps the row of the data index; the screen it starts, its media known to the player. */
    protected <T extends Activity> T open(PullToRefreshListView list, int index, Class<T> type) throws InterruptedException {
        ListView lv = list.getRefreshableView();
        // index counts data rows only. Header rows shift the adapter position.
        int position = index + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        Intent intent = started(type);
        // MediaInfo(3000, 0): the media lasts 3000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("DispatchUrl")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The started intent is only recorded, so the screen is built from it here.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Kept so a test can drive the screen's lifecycle, as pause().resume().
        opened = screen;
        return screen.get();
    }

    /** The dispatch screen's header: the poster, the media, likes and the comment field. */
    protected static View header(Activity screen) throws InterruptedException {
        ListView comments = screen.findViewById(R.id.lv_comment);
        until(() -> comments.getAdapter() != null);
        // Position 0 of the comments list is the header row, built afresh by getView.
        return comments.getAdapter().getView(0, null, comments);
    }
}
