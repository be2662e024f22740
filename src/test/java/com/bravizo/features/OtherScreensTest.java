/*
 * Three standalone Robolectric tests that need no login or backend, each building one activity
 * directly. The first finds the Cast options provider class from manifest metadata, asks it for
 * the notification's target activity, and checks that this screen starts with nothing cast. The
 * second checks the default uncaught-exception handler, then that TestActivity records a gift
 * success and finishes. The third checks that PlayVideoViewActivity loads and starts the URL from
 * its LiveStreamingUrl extra.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.THENEWSJUNKIE.R;
import com.bravizo.MyApplication;
import com.bravizo.activities.PlayVideoViewActivity;
import com.bravizo.activities.TestActivity;
import com.bravizo.helper.ExceptionHandler;
import com.google.android.gms.cast.framework.OptionsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    @SuppressWarnings("unchecked")
    public void castOptionsOpenCastPlayerActivity() throws Exception {
        // As the Cast framework does: the provider named in the manifest gives the notification's target.
        Context context = RuntimeEnvironment.getApplication();
        // GET_META_DATA is required; without it, ApplicationInfo.metaData is not filled.
        String providerName = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                .getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
        // Instantiated by name through the public no-argument constructor, as the framework does.
        OptionsProvider provider = (OptionsProvider) Class.forName(providerName).newInstance();
        String target = provider.getCastOptions(context).getCastMediaOptions().getNotificationOptions()
                .getTargetActivityClassName();

        // The target is only a class name string, hence the unchecked cast to an Activity class.
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(target)).setup().get();

        assertEquals("Nothing is being cast", ((TextView) activity.findViewById(R.id.txtCastStatus)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.txtPlayPause).getVisibility());
    }

    @Test
    public void testActivityMarksTheGiftAndCloses() {
        // The handler is set process-wide, so it is checked before any activity is built.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);

        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

        assertTrue(MyApplication.getInstance().getGiftSuccess());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playVideoViewActivityPlaysTheLiveUrl() {
        // The VideoView shadow records the URI without fetching it, so a local address is enough.
        String url = "http://127.0.0.1/live.m3u8";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoViewActivity.class)
                .putExtra("LiveStreamingUrl", url);

        PlayVideoViewActivity activity = Robolectric.buildActivity(PlayVideoViewActivity.class, intent).setup().get();

        // In this layout, R.id.wvTerms is the VideoView.
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.wvTerms));
        assertEquals(url, video.getVideoURIString());
        // START shows that start() was called after the URI was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("Live Video", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
    }
}
