/*
 * Walks the home screen after a password login. It covers the profile header and quiz countdown, a
 * recording whose file is missing, the tabs and the user's own dispatches, and a profile image
 * uploaded from the gallery and a background from the camera. It ends with the secret show promo
 * on coming back home. Both images are the backend's pixel.png, fed in as the gallery pick or as
 * the camera's written file. Each upload is checked by the form of the saved URL and by opening
 * it.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.SSPromoActivity;
import com.bravizo.fragments.NotificationFragment;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.PhotoHandling;
import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends FeatureTest {

    @Test
    public void home() throws Exception {
        logIn("ben@example.com", "ben-pass");

        // GetUserScore: the name and score; TimeCounter: the quiz countdown on the profile tab
        AppHost.await(() -> text(profile().findViewById(R.id.txtScoreAllTime)).equals("95"));
        assertEquals("Ben Caller", text(activity.findViewById(R.id.txtName)).trim());
        // One second of main-looper time lets the countdown write its first text.
        idleFor(1000);
        assertTrue(text(profile().findViewById(R.id.txtLiveTriviaTime)).startsWith("Live trivia starts in "));

        // play on a recording whose file is missing plays nothing and leaves the popup's buttons working
        playMissingRecording(activity);

        // the tabs; Dispatches lists one's own
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Exactly three tabs; index 1 is Dispatches.
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(1).select();
        ListView dispatches = ((PullToRefreshListView) activity.findViewById(R.id.lv_submission_home)).getRefreshableView();
        AppHost.await(() -> rows(dispatches).contains("Outside the studio"));
        // A dispatch text that must not appear among the user's own.
        assertFalse(rows(dispatches).contains("Road trip"));

        // the profile image from the gallery (301), the background from the camera (302)
        byte[] png;
        try (InputStream in = new URL(host.backend.baseUrl() + "uploads/pixel.png").openStream()) {
            png = in.readAllBytes();
        }
        File picked = new File(activity.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), png);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // a cover tap cancelled first leaves the pick to the profile image
        activity.findViewById(R.id.imgCoverPhoto).performClick();
        // The cover dialog is cancelled first, so the gallery result below must go to the profile
        // image and not to the cover.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCancel_Timeline).performClick();
        activity.findViewById(R.id.imgProfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtUpload).performClick();
        popup().getContentView().findViewById(R.id.txtChooseExisting).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri image = Uri.parse("content://com.example.gallery/images/7");
        // The cursor hands back picked.png's path for any column, so the app reads the PNG just
        // written.
        shadowOf(activity.getContentResolver()).setCursor(image, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return picked.getPath(); }
        });
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        // The saved avatar URL must contain /uploads/avatar-2-, the profile upload's file name.
        AppHost.await(() -> MySharedPrefs.getPreferences("user_avatar_image", "").contains("/uploads/avatar-2-"));
        // Opening the stream throws if the server does not serve the file, so the upload was
        // stored.
        new URL(MySharedPrefs.getPreferences("user_avatar_image", "")).openStream().close();

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        // Package and class name are both set, so the capture intent resolves to a named activity.
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        activity.findViewById(R.id.imgCoverPhoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtUpload_Timeline).performClick();
        popup().getContentView().findViewById(R.id.txtTakePhoto).performClick();
        Intent shot = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The test writes the PNG to PhotoHandling.imagePath, where the camera would have saved
        // the shot, before returning RESULT_OK.
        Files.write(new File(PhotoHandling.imagePath).toPath(), png);
        shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);
        // The background upload's URL is saved separately, under user_bg_image.
        AppHost.await(() -> MySharedPrefs.getPreferences("user_bg_image", "").contains("/uploads/bg-2-"));
        new URL(MySharedPrefs.getPreferences("user_bg_image", "")).openStream().close();

        // GetLastSecretShow: coming back home, a non-subscriber is shown the latest secret show's promo
        activity.findViewById(R.id.imgHome).performClick();
        AppHost.await(() -> content() instanceof NotificationFragment);
        activity.onBackPressed();
        // started() waits for the SSPromoActivity intent; its secret_show_id must be ss-102.
        assertEquals("ss-102", started(SSPromoActivity.class).getStringExtra("secret_show_id"));
    }
}
