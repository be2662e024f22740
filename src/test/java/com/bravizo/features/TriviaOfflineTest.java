/*
 * Checks that with no active network, tapping Play shows the check_connection text in a popup
 * whose cancel button closes it and leaves HomeFragment in the content frame.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;

import com.THENEWSJUNKIE.R;
import com.bravizo.fragments.HomeFragment;

import org.junit.Test;

public class TriviaOfflineTest extends FeatureTest {

    @Test
    public void withNoNetworkPlayOffersToCancel() throws Exception {
        useBackend(TriviaTest::soon);
        logIn("ben@example.com", "ben-pass");
        View play = playButton();
        // The network is removed only after the play button has been fetched, so login and the
        // Home screen still had one.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        play.performClick();
        assertEquals(activity.getString(R.string.check_connection), popupText());
        popup().getContentView().findViewById(R.id.imgCancel).performClick();
        assertFalse(popup().isShowing());
        assertTrue(content() instanceof HomeFragment);
    }
}
