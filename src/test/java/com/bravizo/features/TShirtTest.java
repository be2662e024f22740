/*
 * Runs the T-shirt prize flow as Ann. The test waits for the popup whose content view is
 * relTShirtPopUpView and taps it, then fills the size spinner and the address field and submits.
 * It answers the started activity with RESULT_OK and finally checks the stored score and the
 * IsFirstTimeTshirt preference.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.MyApplication;
import com.bravizo.helper.MySharedPrefs;

import org.junit.Test;

public class TShirtTest extends FeatureTest {

    @Test
    public void theTShirtWin() throws Exception {
        logIn("ann@example.com", "ann-pass");
        // The popup appears some time after login, so the test polls until the latest one carries
        // the T-shirt layout instead of reading popup() at once.
        AppHost.await(() -> popup() != null && popup().getContentView().getId() == R.id.relTShirtPopUpView);
        popup().getContentView().performClick();
        // The tap alone already stores the string "true" under IsFirstTimeTshirt, before any form
        // is sent.
        assertEquals("true", MySharedPrefs.getPreferences("IsFirstTimeTshirt", ""));

        // the size and address go out by mail (401), then PostMarkTShirt records the claim
        View form = popup().getContentView();
        ((Spinner) form.findViewById(R.id.txt_bodysze)).setSelection(2);
        ((EditText) form.findViewById(R.id.txt_address)).setText("1 Main St");
        form.findViewById(R.id.txtSubmit).performClick();
        // Submit starts an activity for a result, and the shadow hands back that intent so the
        // mail text can be checked.
        Intent mail = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Spinner position 2 appears as size L in the mail body, with the size and the address on
        // separate lines.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("T Shirt size: L\nMailing Address: 1 Main St"));
        // RESULT_OK is returned for the mail intent; only after that is the score's IsTShirt
        // expected to reach 0.
        shadowOf(activity).receiveResult(mail, Activity.RESULT_OK, null);
        AppHost.await(() -> MyApplication.getInstance().getUserScoreData().getIsTShirt() == 0);

        // the server keeps it: the next score (menu Home) has no T-shirt to claim
        menu(0);
        AppHost.await(() -> MySharedPrefs.getPreferences("IsFirstTimeTshirt", "").equals("false"));
    }
}
