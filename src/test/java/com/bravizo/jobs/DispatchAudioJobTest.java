package com.bravizo.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.RecordAudioActivity;
import com.bravizo.fragments.SubmissionFragment;
import com.bravizo.helper.AudioWiget;
import com.bravizo.helper.CancelRecordingHelper;
import com.bravizo.request_response.BaseRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DispatchAudioJobTest extends DispatchJobTest {

    @Test
    public void recordAudioAndSend() throws Exception {
        openDispatch();
        tap(0);
        AppHost.await(() -> content() instanceof SubmissionFragment);

        byte[] audio = record("ID3 recorded audio");
        send("Live from the bus stop");
        AppHost.await(() -> "Audio Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_submission)).getRefreshableView();
        AppHost.await(() -> rows(list).startsWith("Ann\n") && rows(list).contains("Live from the bus stop"));
        Object[] file = stored("Live from the bus stop");
        assertEquals("audio/mp3", file[0]);
        assertArrayEquals(audio, (byte[]) file[1]);

        // a send that gets no answer, after one that was sent, shows no success
        ShadowToast.reset();
        try (ServerSocket closed = new ServerSocket(0)) {
            BaseRequest.apiUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/api/v6/";
        }
        record("ID3 second take");
        send("Second take");
        Dialog progress = ShadowDialog.getLatestDialog();
        AppHost.await(() -> !progress.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Tap to record, the microphone's bytes in its file (a second start while recording keeps them), tap to stop. */
    private byte[] record(String take) throws Exception {
        // the visualiser runs on Robolectric's recorder
        View toggle = activity.findViewById(R.id.imgRecordingToggle);
        toggle.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.visualizerView).getVisibility());
        idleFor(100);
        byte[] audio = take.getBytes("UTF-8");
        File file = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName);
        Files.write(file.toPath(), audio);
        AudioWiget.getAudioWiget(null, null, null).startRecording();
        assertTrue(file.exists());
        toggle.performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.visualizerView).getVisibility());
        return audio;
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
