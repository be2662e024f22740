package com.bravizo.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.RecordAudioActivity;
import com.bravizo.fragments.SubmissionFragment;
import com.bravizo.helper.AudioWiget;
import com.bravizo.helper.CancelRecordingHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DispatchAudioJobTest extends DispatchJobTest {

    @Test
    public void recordAudioAndSend() throws Exception {
        openDispatch();
        tap(0);
        AppHost.await(() -> content() instanceof SubmissionFragment);

        // tap to record: the visualiser runs on Robolectric's recorder; the microphone's bytes land in its file
        View toggle = activity.findViewById(R.id.imgRecordingToggle);
        toggle.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.visualizerView).getVisibility());
        idleFor(100);
        byte[] audio = "ID3 recorded audio".getBytes("UTF-8");
        Files.write(new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName).toPath(), audio);
        toggle.performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.visualizerView).getVisibility());

        send("Live from the bus stop");
        AppHost.await(() -> "Audio Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_submission)).getRefreshableView();
        AppHost.await(() -> rows(list).startsWith("Ann\n") && rows(list).contains("Live from the bus stop"));
        Object[] file = stored("Live from the bus stop");
        assertEquals("audio/mp3", file[0]);
        assertArrayEquals(audio, (byte[]) file[1]);
    }

    /** Nothing in the app starts RecordAudioActivity; it is opened from its own entry. */
    @Test
    public void cancellingARecordingKeepsNothing() throws Exception {
        RecordAudioActivity record = Robolectric.buildActivity(RecordAudioActivity.class).setup().get();
        record.findViewById(R.id.imgRecord).performClick();
        File parts = new File(Environment.getExternalStorageDirectory(), "BravizoTemp");
        Files.write(new File(parts, "NJaudio_1.mp3").toPath(), new byte[] {1, 2, 3});
        record.onBackPressed();
        View popup = CancelRecordingHelper.popupWindow.getContentView();
        assertEquals(record.getString(R.string.want_cancel_recording), text(popup.findViewById(R.id.textView1)));
        popup.findViewById(R.id.imgOK).performClick();
        assertTrue(record.isFinishing());

        // the next recording starts with none of the cancelled one
        Robolectric.buildActivity(RecordAudioActivity.class).setup();
        assertEquals(0, parts.listFiles().length);
    }
}
