/*
 * Turns off trivia notifications on the notification settings screen and checks that the choice is
 * saved to preferences. After the local copy is removed, the choice must come back from the server
 * when Home loads. A final reopen checks that trivia stays off while general notifications stay
 * on.
 */
package com.bravizo.features;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.fragments.HomeFragment;
import com.bravizo.fragments.NotificationFragment;
import com.bravizo.helper.MySharedPrefs;

import org.junit.Test;

public class NotificationSettingsTest extends FeatureTest {

    @Test
    public void notificationSettings() throws Exception {
        logIn("ann@example.com", "ann-pass");
        // The home icon opens NotificationFragment.
        activity.findViewById(R.id.imgHome).performClick();
        AppHost.await(() -> content() instanceof NotificationFragment);
        CheckBox trivia = activity.findViewById(R.id.chkTrivia);
        assertTrue(trivia.isChecked());

        // PostUserSettings saves the switches on the replacement
        trivia.performClick();
        // "0" means off; the empty default keeps the wait going until the save has landed.
        AppHost.await(() -> MySharedPrefs.getPreferences("push_trivia_enabled", "").equals("0"));

        // GetUserScore reads them back on Home: the local copy dropped, Home fills it in from the replacement
        MySharedPrefs.removePreference("push_trivia_enabled");
        activity.onBackPressed();
        AppHost.await(() -> content() instanceof HomeFragment && MySharedPrefs.getPreferences("push_trivia_enabled", "").equals("0"));
        activity.findViewById(R.id.imgHome).performClick();
        AppHost.await(() -> content() instanceof NotificationFragment);
        assertFalse(((CheckBox) activity.findViewById(R.id.chkTrivia)).isChecked());
        // The general switch was never touched, so it must still be on.
        assertTrue(((CheckBox) activity.findViewById(R.id.chkGen)).isChecked());
    }
}
