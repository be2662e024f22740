/*
 * Drives the audio dispatch flow and the standalone recording screen through the UI under
 * Robolectric. recordAudioAndSend records on the Dispatch screen and sends with a description. It
 * checks the list row and the stored file, then sends again with the API pointed at a closed port.
 * The other two tests build RecordAudioActivity directly and work on the part files in BravizoTemp
 * under external storage. join writes those parts as tiny MP4 files holding one ADTS frame each,
 * so their order can be read back from the joined file's sample sizes.
 */
package com.bravizo.features;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.MyApplication;
import com.bravizo.activities.RecordAudioActivity;
import com.bravizo.fragments.SubmissionFragment;
import com.bravizo.helper.AudioWiget;
import com.bravizo.helper.CancelRecordingHelper;
import com.bravizo.helper.PlayBackPopupHelper;
import com.bravizo.request_response.UserScoreData;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class DispatchAudioTest extends DispatchTest {

    @Test
    public void recordAudioAndSend() throws Exception {
        openDispatch();
        // Row 0 of the Dispatch list is the audio entry; the wait below expects it to open
        // SubmissionFragment.
        tap(0);
        AppHost.await(() -> content() instanceof SubmissionFragment);

        byte[] audio = record("ID3 recorded audio");
        send("Live from the bus stop");
        AppHost.await(() -> "Audio Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_submission)).getRefreshableView();
        // The first row must start with the logged-in user's name and hold the new description, so
        // the list has been reloaded after the send.
        AppHost.await(() -> rows(list).startsWith("Ann\n") && rows(list).contains("Live from the bus stop"));
        Object[] file = stored("Live from the bus stop");
        assertEquals("audio/mp3", file[0]);
        // Type audio/mp3 and the exact bytes record wrote, so the take reaches the server
        // unchanged.
        assertArrayEquals(audio, (byte[]) file[1]);

        // a send that gets no answer, after one that was sent, shows no success
        ShadowToast.reset();
        // From here every API request goes to a local port that is closed, so the send cannot
        // connect.
        noAnswer();
        record("ID3 second take");
        send("Second take");
        // Taken right after send, so it is this send's progress dialog; its closing marks the end
        // of the attempt before toasts are counted.
        Dialog progress = ShadowDialog.getLatestDialog();
        AppHost.await(() -> !progress.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Tap to record, the microphone's bytes in its file (a second start while recording keeps them), tap to stop. */
    private byte[] record(String take) throws Exception {
        // the visualiser runs on Robolectric's recorder
        View toggle = activity.findViewById(R.id.imgRecordingToggle);
        // One tap starts recording and shows the visualiser; a second tap on the same toggle stops
        // it and hides it.
        toggle.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.visualizerView).getVisibility());
        // Lets 100 ms of main-looper work run so the recording is under way before its file is
        // filled.
        idleFor(100);
        byte[] audio = take.getBytes("UTF-8");
        File file = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName);
        // Written at AudioWiget's output path, since Robolectric's recorder writes no file of its
        // own.
        Files.write(file.toPath(), audio);
        // A second start during the take; the check below needs the file written just before to
        // survive it.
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
        // Where the recording screen keeps its parts; the test fills it itself because the
        // recorder writes nothing.
        File parts = new File(Environment.getExternalStorageDirectory(), "BravizoTemp");
        Files.write(new File(parts, "NJaudio_1.mp3").toPath(), new byte[] {1, 2, 3});
        // Back during a recording brings up the cancel confirmation instead of leaving at once.
        record.onBackPressed();
        View popup = CancelRecordingHelper.popupWindow.getContentView();
        assertEquals(record.getString(R.string.want_cancel_recording), text(popup.findViewById(R.id.textView1)));
        popup.findViewById(R.id.imgOK).performClick();
        assertTrue(record.isFinishing());

        // the next recording starts with none of the cancelled one; one stopped and discarded leaves none
        RecordAudioActivity next = Robolectric.buildActivity(RecordAudioActivity.class).setup().get();
        // Only a new screen has opened since the cancel, and the folder must already be empty.
        assertEquals(0, parts.listFiles().length);
        next.findViewById(R.id.imgRecord).performClick();
        Files.write(new File(parts, "NJaudio_2.mp3").toPath(), new byte[] {1, 2, 3});
        next.findViewById(R.id.imgStop).performClick();
        // A second stop tap after the recording has stopped; afterwards the folder must again be
        // empty.
        next.findViewById(R.id.imgStop).performClick();
        assertEquals(0, parts.listFiles().length);
    }

    /** Takes joined in their order, over a longer join of the same name (a guest's); a join the player cannot open gives the popup back. */
    @Test
    public void takesJoinInTheirOrder() throws Exception {
        // Empty score data makes the user a guest, whose joined file keeps the same name on every
        // join.
        MyApplication.getInstance().setUserScoreData(new UserScoreData(new JSONObject())); // a guest: audio.mp3
        RecordAudioActivity record = Robolectric.buildActivity(RecordAudioActivity.class).setup().get();
        // Twelve takes of sizes 1 to 12: sample k-1 must be k bytes (the tenth sample 10 bytes),
        // so NJaudio_10 follows NJaudio_9 rather than NJaudio_1.
        File joined = join(record, 12);
        List<Sample> samples = MovieCreator.build(joined.getPath()).getTracks().get(0).getSamples();
        for (int k = 1; k <= 12; k++) assertEquals(k, samples.get(k - 1).getSize());
        long longer = joined.length();
        record.findViewById(R.id.imgStop).performClick();
        // One take gives a smaller file than twelve, so the new join replaced the longer file of
        // that name.
        assertTrue(join(record, 1).length() < longer);
    }

    /** Record, takes 1..n in the temp folder (take k has k bytes of audio), stop, play: the joined file. */
    private static File join(RecordAudioActivity record, int n) throws Exception {
        record.findViewById(R.id.imgRecord).performClick();
        for (int k = 1; k <= n; k++) {
            // Take k is a 7-byte header plus k payload bytes; the header's length field holds the
            // whole 7 + k, its high bits in one byte and its low 3 bits at the top of the next.
            byte[] frame = new byte[7 + k];
            // an ADTS frame: its 7-byte header (AAC LC, 44.1 kHz, stereo, the frame's length), then k bytes
            System.arraycopy(new byte[] {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, (byte) (frame.length >> 3), (byte) ((frame.length & 7) << 5 | 0x1F), (byte) 0xFC}, 0, frame, 0, 7);
            Movie take = new Movie();
            take.addTrack(new AACTrackImpl(new MemoryDataSourceImpl(frame)));
            // NJaudio_1.mp3 to NJaudio_n.mp3 in BravizoTemp; each is an MP4 container despite the
            // extension.
            try (FileChannel out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "BravizoTemp/NJaudio_" + k + ".mp3")).getChannel()) {
                new DefaultMp4Builder().build(take).writeContainer(out);
            }
        }
        record.findViewById(R.id.imgStop).performClick();
        record.findViewById(R.id.txtSend).performClick();
        // A one-slot array lets the listener lambda keep the player the app creates.
        MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        PlayBackPopupHelper.imgPlay.performClick();
        AppHost.await(() -> created[0] != null);
        // Send must be enabled once play has run, whether or not the player could open the join.
        assertTrue(PlayBackPopupHelper.imgSend.isEnabled());
        // The joined file is taken as the first .mp3 listed in the Bravizo folder.
        return new File(Environment.getExternalStorageDirectory(), "Bravizo").listFiles((dir, name) -> name.endsWith(".mp3"))[0];
    }
}
