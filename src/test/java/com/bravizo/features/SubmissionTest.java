/*
 * Opens one submission of each type from the seeded list: video at row 0, audio at row 1, image at
 * row 2. For each it checks the header and the media. The video's texture view is followed into
 * the zoom screen and, after a returned result, back into the header; reopening the video releases
 * the first player. The audio plays, shows its end time and is released with its screen. The image
 * is pinched with built two-finger events, then takes a comment and refuses a blank one.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.activities.SubmissionAudio;
import com.bravizo.activities.SubmissionImage;
import com.bravizo.activities.SubmissionVideo;
import com.bravizo.activities.SubmissionZoomVideo;
import com.bravizo.helper.SubmissionVideoHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class SubmissionTest extends SubmissionsTest {

    @Test
    public void eachTypeOpensWithItsComments() throws Exception {
        seed();
        PullToRefreshListView list = openSubmissions();

        // a video: its data and comments; once ready it zooms to the full screen and comes back
        MediaPlayer[] created = new MediaPlayer[1];
        // Each MediaPlayer created is stored in created[0]; first keeps the video's own player
        // before later screens overwrite it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        SubmissionVideo video = open(list, 0, SubmissionVideo.class);
        MediaPlayer first = created[0];
        View header = header(video);
        assertEquals("Cleo Listener", text(header.findViewById(R.id.txt_username)));
        assertEquals("Road trip", text(header.findViewById(R.id.txt_foot_tips)));
        ListView comments = video.findViewById(R.id.lv_comment);
        // Comments load after the screen opens, so until polls for both rows.
        until(() -> rows(comments).contains("Where is this?\n") && rows(comments).contains("Near the coast\n"));
        // The zoom icon appears only once the video is ready, hence the poll before clicking.
        until(() -> header.findViewById(R.id.img_zoom).getVisibility() == View.VISIBLE);
        header.findViewById(R.id.img_zoom).performClick();
        // The zoom is started for a result; the full screen is built from that same intent.
        Intent zoom = shadowOf(video).getNextStartedActivityForResult().intent;
        SubmissionZoomVideo full = Robolectric.buildActivity(SubmissionZoomVideo.class, zoom).setup().get();
        // The helper returns the texture view; the same object is followed as its parent changes.
        View picture = SubmissionVideoHelper.getInstance(full).getTextureView();
        assertSame(full.findViewById(R.id.rl_container), picture.getParent());
        full.onBackPressed();
        // Delivering RESULT_OK as the system would moves the same view back under rl_video_view in
        // the header.
        shadowOf(video).receiveResult(zoom, Activity.RESULT_OK, null);
        assertSame(header.findViewById(R.id.rl_video_view), picture.getParent());
        // opened again: the first opening's player is released
        open(list, 0, SubmissionVideo.class);
        // Opening row 0 again must leave the first opening's player in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        playMissingRecording(video);

        // an audio: its data; it plays; left, its stream is released
        SubmissionAudio audioScreen = open(list, 1, SubmissionAudio.class);
        // created[0] now holds the audio screen's stream.
        MediaPlayer stream = created[0];
        View audio = header(audioScreen);
        assertEquals("My question for the show", text(audio.findViewById(R.id.txt_foot_tips)));
        audio.findViewById(R.id.btn_play_pause).performClick();
        // The end time reads 00:03, not the one-minute default from ShowsTest.media.
        until(() -> text(audio.findViewById(R.id.txt_end_time)).equals("00:03"));
        playMissingRecording(audioScreen);
        // The audio screen is run down its lifecycle through the controller field opened, and its
        // stream must reach END.
        opened.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stream).getState());

        // an image: full size, zoomed by two fingers; a comment is sent and shows, an empty one is refused
        SubmissionImage image = open(list, 2, SubmissionImage.class);
        View imageHeader = header(image);
        assertEquals("Ben Caller", text(imageHeader.findViewById(R.id.txt_username)));
        ListView imageComments = image.findViewById(R.id.lv_comment);
        until(() -> rows(imageComments).contains("Nice shot!\n"));
        // The profile image is tapped first; the zoomable view is looked up after it.
        imageHeader.findViewById(R.id.img_user_profile).performClick();
        ImageView zoomable = image.findViewById(R.id.imgFullSubmImage);
        idleFor(100);
        // Eleven events for d = 0, 10, ... 100: the first is a pointer-down for pointer index 1
        // (index 1 shifted by 8), the rest are moves. The fingers spread from (100,100) and
        // (200,200) to (0,0) and (300,300), so their distance grows from about 141 to 424 pixels,
        // three times as far.
        for (int d = 0; d <= 100; d += 10) zoomable.dispatchTouchEvent(fingers(d == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << 8 : MotionEvent.ACTION_MOVE, d));
        idleFor(100);
        float[] values = new float[9];
        zoomable.getImageMatrix().getValues(values);
        // getValues fills nine entries; the x scale must exceed 1.5 after a threefold spread, and
        // the message shows the value reached.
        assertTrue("scale " + values[Matrix.MSCALE_X], values[Matrix.MSCALE_X] > 1.5f);
        image.findViewById(R.id.txtSubmDone).performClick();

        EditText comment = imageHeader.findViewById(R.id.edt_comment);
        comment.setText("Great light");
        imageHeader.findViewById(R.id.btn_comment_submit).performClick();
        until(() -> rows(imageComments).contains("Great light\n"));
        // The field is emptied once the comment is sent.
        assertEquals("", comment.getText().toString());
        // Spaces alone count as an empty comment and bring the toast instead.
        comment.setText("   ");
        imageHeader.findViewById(R.id.btn_comment_submit).performClick();
        assertEquals("Please enter comment.", ShadowToast.getTextOfLatestToast());
    }

    /** Two fingers d pixels further apart each way than at (100,100) and (200,200). */
    private static MotionEvent fingers(int action, int d) {
        // Pointer ids are 0 and 1, matching the pointer index in the pointer-down action.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            ids[i].id = i;
            // Finger 0 sits at 100 - d on both axes and finger 1 at 200 + d; for d = 30 that is
            // (70,70) and (230,230).
            at[i].x = at[i].y = i == 0 ? 100 - d : 200 + d;
            at[i].pressure = at[i].size = 1;
        }
        // Down time 0 and event time d keep later events later; two pointers with meta state,
        // button state, device id, edge flags and flags at 0, precision 1, from the touchscreen.
        return MotionEvent.obtain(0, d, action, 2, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
