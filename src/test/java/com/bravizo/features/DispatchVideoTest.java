/*
 * Covers the video dispatch: a gallery pick over the size limit is refused, then a video is
 * recorded in CameraActivity on Robolectric's camera and sensor shadows and sent. The gallery pick
 * is a content URI whose cursor yields a large file's path. The recording is driven by calling the
 * preview surface callback by hand and running the camera thread's looper. The test writes the
 * recorder's output file itself before the result goes back to Dispatch.
 */
package com.bravizo.features;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.HandlerThread;
import android.view.TextureView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.CameraActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class DispatchVideoTest extends DispatchTest {

    @Test
    public void recordVideoAndSend() throws Exception {
        openDispatch();

        // a gallery video over 20 MB is refused
        File big = new File(activity.getCacheDir(), "big.mp4");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 21L << 20 is 21 × 1,048,576 = 22,020,096 bytes, over the 20 MB limit; setLength
            // sizes the file without writing content.
            f.setLength(21L << 20);
        }
        // Row 3 is the gallery video entry.
        tap(3);
        Uri video = Uri.parse("content://com.example.gallery/video/3");
        // Every column lookup gives index 0 and every string is the file's path, so any column the
        // app reads for the path yields it.
        shadowOf(activity.getContentResolver()).setCursor(video, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public String getString(int column) { return big.getPath(); }
            @Override public void close() { }
        });
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(video));
        assertEquals("Dispatch Video Size cannot be more then 20Mb. Please select a small dispatch.", popupText());

        // Record Video: CameraActivity's camera2 fragment on Robolectric's camera, started and stopped with its button
        shadowOf(activity.getSystemService(CameraManager.class)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        tap(1);
        Intent record = shadowOf(activity).getNextStartedActivityForResult().intent;
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before the activity is built, so the sensor exists when CameraActivity registers
        // for it.
        shadowOf(activity.getSystemService(SensorManager.class)).addSensor(accelerometer);
        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class, record).setup();
        CameraActivity camera = screen.get();
        // left for another app and come back to, the screen still follows the device's turns
        screen.pause().stop().restart().start().resume();
        // Gravity of 9.8 on x alone, the device on its side; the activity must compute 270 from
        // it.
        shadowOf(camera.getSystemService(SensorManager.class)).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {9.8f, 0, 0}).build());
        assertEquals(270, camera.getCalculatedOrientation());
        TextureView preview = camera.findViewById(R.id.texture);
        // A surface texture is set and the listener called directly because no real preview
        // surface becomes available here.
        preview.setSurfaceTexture(new SurfaceTexture(0));
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(preview.getSurfaceTexture(), 480, 640);
        cameraIdle();
        camera.findViewById(R.id.video).performClick();
        cameraIdle();
        // The button reads Stop once recording is under way; the next tap stops it and sets the
        // activity's result.
        AppHost.await(() -> text(camera.findViewById(R.id.video)).equals("Stop"));
        camera.findViewById(R.id.video).performClick();

        // what the recorder wrote goes back to Dispatch under request code 102, is sent and stored
        Intent result = shadowOf(camera).getResultIntent();
        byte[] mp4 = "....ftypisom recorded video".getBytes("UTF-8");
        // The recorder writes nothing here, so the test writes the bytes at the path the result
        // names.
        Files.write(Paths.get(result.getStringExtra("video_url")), mp4);
        // Handed back with the original request intent and the camera's own result code.
        shadowOf(activity).receiveResult(record, shadowOf(camera).getResultCode(), result);
        send("Traffic on the bridge");
        AppHost.await(() -> "Video Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Object[] file = stored("Traffic on the bridge");
        assertEquals("video/mp4", file[0]);
        assertArrayEquals(mp4, (byte[]) file[1]);
    }

    /** Runs what is queued on the fragment's camera thread (the camera's callbacks) twice over. */
    private static void cameraIdle() {
        // The thread is found by name among all live threads, since the test has no other handle
        // on it.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && t.getName().equals("CameraBackground")) {
                shadowOf(((HandlerThread) t).getLooper()).idle();
                // Run a second time so work queued by callbacks during the first pass also runs.
                shadowOf(((HandlerThread) t).getLooper()).idle();
            }
        }
    }
}
