/*
 * Records microphone audio into a cache folder through one shared instance, and drives a toggle
 * icon, a tap hint and a level graph held in static fields. getAudioWiget creates the instance
 * once and swaps in the latest views. startRecording pauses app playback, clears the folder, names
 * and starts the recorder, then posts updateVisualizer, which feeds the graph every 5 ms while
 * recording is true. stopRecording restores the views, ends that loop and releases the recorder so
 * a later start builds a fresh one. The file name and the subject line both come from the stored
 * first name and the dispatch count.
 */
package com.bravizo.helper;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.helper.AQUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.bravizo.MyApplication;
import com.bravizo.visualiser.VisualizerViewGraph;

import java.io.File;

public class AudioWiget {

    public final static String OUTPUT_DIRECTORY =  AQUtils.getCacheDirectory()+"/Bravizo";
    public final static String OUTPUT_DIRECTORY_WIDGET =  AQUtils.getCacheDirectory()+"/Bravizo";
    public static String widgetName = "";
    private MediaRecorder recorder = null;
    private boolean recording;
    /**
     * Static, so the views last passed in stay in use by the single instance until a later call
     * replaces them.
     */
    private static ImageView imgToggle, imgTapTip;
    private Handler handler;
    public int amplitudeCount = 0;

    /**
     * Set through setVisualizer, and must be set before a recording starts, because the sampling
     * loop and stopRecording call it directly.
     */
    private static VisualizerViewGraph visualizerView;
    File dir;

    private static AudioWiget audioWiget;

    private AudioWiget() {

        handler = new Handler();
        dir = new File(OUTPUT_DIRECTORY_WIDGET);
        if (!dir.exists())
            dir.mkdirs();
    }

    public static AudioWiget getAudioWiget(Context context, ImageView imgToggle, ImageView imgTapTip) {

        if (audioWiget == null) {
            audioWiget = new AudioWiget();
        }

        // A null toggle keeps the earlier views, so callers that only need the instance can pass
        // nulls; the tap hint is replaced only together with the toggle.
        if (imgToggle != null) {
            AudioWiget.imgToggle = imgToggle;
            AudioWiget.imgTapTip = imgTapTip;
        }
        return audioWiget;
    }

    public void startRecording() {

        // App playback is paused and marked paused, and when a show ID is set its current position
        // is saved to history before recording begins.
        if (MyApplication.getPlayer() != null) {
            MyApplication.getPlayer().pause();
            MyApplication.setPaused(true);

            if (MyApplication.getCurrentPlayingShowID() != null && MyApplication.getCurrentPlayingShowID().length() > 0) {
                MyPlayerHelper.saveHistory(MyApplication.getCurrentPlayingShowID(),
                        MyApplication.getPlayer().getCurrentPosition());

            }
        }

        // A non-null recorder means a recording is already running, so a second call does nothing;
        // otherwise earlier files in the folder are deleted so it holds only the new recording.
        if (recorder == null) {
            DeleteFilesHelper.deleteFilesInDir(dir);

            MyApplication.tracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Tap To Rec")
                    .setAction("Tap To Rec").build());

            try {
                if (imgToggle != null)
                    imgToggle.setImageResource(R.drawable.ic_record_stop);

                if (imgTapTip != null)
                    imgTapTip.setVisibility(View.GONE);

                if (visualizerView != null)
                    visualizerView.setVisibility(View.VISIBLE);

            } catch (Exception ignored) {

            }

            widgetName = getWidgetFileName();

            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            // API 10 and up records AAC in MPEG-4 at 44.1 kHz and 96 kbit/s; older versions record
            // AMR narrowband in 3GP at 8 kHz and 12.2 kbit/s.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                recorder.setAudioSamplingRate(44100);
                recorder.setAudioEncodingBitRate(96000);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            } else {
                recorder.setAudioSamplingRate(8000);
                recorder.setAudioEncodingBitRate(12200);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
            // The output file must be set before prepare; the path is the cache folder plus the
            // name chosen above.
            recorder.setOutputFile(dir + "/" + widgetName);

            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    Log.e("AudioWidget: OnError", " What : " + what + " Extra : " + extra);
                }
            });

            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    Log.i("AudioWidget: OnInfo", " What : " + what + " Extra : " + extra);
                }
            });

            // If prepare or start fails, stopRecording releases the half-built recorder and resets
            // the views, the app-wide recording flag is cleared, and the sampling loop is never
            // posted.
            try {
                recorder.prepare();
                recorder.start();

                recording = true;

            } catch (Exception e) {
                e.printStackTrace();
                stopRecording();
                MyApplication.setisRecording(false);
                return;
            }

            handler.post(updateVisualizer);

        }
    }

    public void stopRecording() {
        try {
            if (imgToggle != null)
                imgToggle.setImageResource(R.drawable.ic_login_record);
            if (imgTapTip != null)
                imgTapTip.setVisibility(View.VISIBLE);
            if (visualizerView != null)
                visualizerView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {

        }


        if (recorder != null) {

            // Clearing the flag first stops a queued updateVisualizer run from rescheduling
            // itself, and removeCallbacks drops the pending one.
            recording = false;

            handler.removeCallbacks(updateVisualizer);
            visualizerView.clear();

            //ignore exception
            try {
                // stop throws when no valid audio was captured, for example right after start. The
                // exception is swallowed so that reset, release and the null assignment still run.
                recorder.stop();
            } catch (RuntimeException e) {

            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    public static void setVisualizer(VisualizerViewGraph mVisualizerView) {
        visualizerView = mVisualizerView;
    }

    Runnable updateVisualizer = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                visualizerView.addAmplitude(recorder.getMaxAmplitude()); // update the VisualizeView
                amplitudeCount++;
                // With a 5 ms delay between samples, four samples means the graph redraws about
                // every 20 ms plus handler latency.
                if (amplitudeCount == 4) {
                    visualizerView.invalidate(); // refresh the VisualizerView every 4 times amplitude was retrieved
                    amplitudeCount = 0;
                }
                handler.postDelayed(this, 5); // update after 5 ms
            }
        }

    };

    private String getWidgetFileName() {
        int id;

        String firstName = MySharedPrefs.getPreferences("user_first_name", "guest");
        // Guests and offline users always get audio.mp3. Otherwise the name is the first name plus
        // the next dispatch number: with 4 dispatches on record it is the first name followed by
        // 5.mp3, or by 0 when no score data is loaded.
        if (firstName.equals("guest") || !Utility.isNetworkAvailable(MyApplication.getInstance()))
            return "audio.mp3";
        else {
            if (MyApplication.getInstance() != null && MyApplication.getInstance().getUserScoreData() != null)
                id = MyApplication.getInstance().getUserScoreData().getNoOfDispatches() + 1;
            else
                id = 0;
            return firstName + id + ".mp3";
        }
    }

    /**
     * Uses the same guest and offline rule and the same number as the file name.
     */
    public static String getWidgetSubject() {
        String firstName = MySharedPrefs.getPreferences("user_first_name", "guest");
        // Example: a stored name of guest gives "Audio Dispatch from guest", while a signed-in
        // user with 4 dispatches gets their name followed by [5].
        if (firstName.equals("guest") || !Utility.isNetworkAvailable(MyApplication.getInstance()))
            return "Audio Dispatch from " + firstName;
        else
            return "Audio Dispatch from " + firstName + " [" + (MyApplication.getInstance().getUserScoreData() != null ? MyApplication.getInstance().getUserScoreData().getNoOfDispatches() + 1 : 0) + "]";
    }

}
