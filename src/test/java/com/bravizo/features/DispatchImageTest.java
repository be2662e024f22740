/*
 * Sends a camera photo as a dispatch. The camera's result is faked by writing the backend's
 * pixel.png to the path PhotoHandling chose, then the blank-description check and the stored file
 * are tested.
 */
package com.bravizo.features;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import com.bravizo.AppHost;
import com.bravizo.helper.PhotoHandling;
import com.bravizo.helper.PlayBackPopupHelper;
import com.bravizo.helper.PopupDescription;
import com.bravizo.helper.Utility;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DispatchImageTest extends DispatchTest {

    @Test
    public void takePhotoAndSend() throws Exception {
        openDispatch();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        // Registers an activity for ACTION_IMAGE_CAPTURE so the capture intent resolves under
        // Robolectric's package manager.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Row 2 is the photo entry.
        tap(2);

        // the camera writes the picture where PhotoHandling asked; its result comes back under request code 201
        Intent shot = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoHandling.fileUri, shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        try (InputStream in = new URL(host.backend.baseUrl() + "uploads/pixel.png").openStream()) {
            Files.write(Paths.get(PhotoHandling.imagePath), in.readAllBytes());
        }
        shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);
        // Lets 1.5 s of main-looper work run so the playback popup can appear after the result.
        idleFor(1500);
        assertTrue(PlayBackPopupHelper.popupWindow.isShowing());

        // Three spaces count as empty: a toast asks for a description and the popup stays open for
        // the retry.
        send("   ");
        assertEquals("Please enter description", ShadowToast.getTextOfLatestToast());
        assertTrue(PopupDescription.popupWindow.isShowing());
        describe("Queue outside the studio");
        AppHost.await(() -> "Image Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Object[] file = stored("Queue outside the studio");
        assertEquals("image/jpeg", file[0]);
        // The server receives the photo as converted by Utility at 400 by 600, not the raw PNG, so
        // the expected bytes are computed the same way.
        assertArrayEquals(Utility.convertImageToByteArray(PhotoHandling.imagePath, 400, 600), (byte[]) file[1]);
    }
}
