package com.bravizo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.SSPromoActivity;
import com.bravizo.fragments.NotificationFragment;
import com.bravizo.helper.MySharedPrefs;

import org.junit.Test;

public class SSPromoJobTest extends ShowsJobs {

    @Test
    public void promoPlaysForANonSubscriber() throws Exception {
        logIn("ben@example.com", "ben-pass");
        AppHost.await(() -> MySharedPrefs.getPreferences("isSecretShowSubscriber", "").equals("0"));
        activity.findViewById(R.id.imgHome).performClick();
        AppHost.await(() -> content() instanceof NotificationFragment);
        activity.onBackPressed();
        SSPromoActivity promo = open(SSPromoActivity.class, started(SSPromoActivity.class));
        assertEquals("Secret Show 102", text(promo.findViewById(R.id.txt_ads_showTitle)));
        assertEquals(View.VISIBLE, promo.findViewById(R.id.rlay_promo_player).getVisibility());
        idleFor(100);
        promo.findViewById(R.id.img_btnPlayPause).performClick();
        idleFor(1500);
        assertEquals("00:01:00", text(promo.findViewById(R.id.txt_total_duration)));
        SeekBar bar = promo.findViewById(R.id.seekbar_player);
        assertEquals(60000, bar.getMax());
        assertEquals("00:00:01", text(promo.findViewById(R.id.txt_current_duration)));
        promo.findViewById(R.id.txtSignUp).performClick();
        assertEquals("https://signup.example/join", shadowOf(promo).getNextStartedActivity().getDataString());
        promo.findViewById(R.id.img_close).performClick();
        assertTrue(promo.isFinishing());
    }
}
