/*
 * Supplies the Cast framework's session settings: the receiver application to launch, the device's
 * default locale, and a media notification. The notification offers skip-next, play/pause toggle
 * and stop-casting actions. Tapping it opens CastPlayerActivity.
 */
package com.bravizo.helper;

import android.content.Context;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.bravizo.activities.CastPlayerActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CastOptionsProvider implements OptionsProvider {
    private static final String DEFAULT_APPLICATION_ID = "CC1AD845";

    @Override
    public CastOptions getCastOptions(Context context) {
        LaunchOptions launchOptions = new LaunchOptions.Builder()
                .setLocale(Locale.getDefault())
                .build();

        List<String> controls = Arrays.asList(MediaIntentReceiver.ACTION_SKIP_NEXT, MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK, MediaIntentReceiver.ACTION_STOP_CASTING);

        // Indices into controls for the compact notification view: 1 and 2 pick the playback
        // toggle and stop casting, which leaves skip-next to the expanded view.
        int []  compat = new int[]{1,2};

        NotificationOptions notificationOptions = new NotificationOptions.Builder().setActions(controls, compat)

            .setTargetActivityClassName(CastPlayerActivity.class.getName())


                .build();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)

                .build();

        return new CastOptions.Builder()
                .setReceiverApplicationId(DEFAULT_APPLICATION_ID)
                .setLaunchOptions(launchOptions)
                .setCastMediaOptions(mediaOptions)
                .build();

    }

    /**
     * No session providers are added beyond the one built from these options.
     */
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
