/*
 * Exercises the login screen on a real HomeActivity started through AppHost. signIn fills the
 * email and password fields and taps txtSignIn; one test tries a wrong password, then the right
 * one. Each test gets a fresh host in start(), and stop() shuts it down afterwards.
 */
package com.bravizo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.HomeActivity;
import com.bravizo.helper.MySharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    /**
     * Created before each test and stopped after it; the activity under test comes from it.
     */
    private AppHost host;
    private HomeActivity activity;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        activity = host.startHome();
    }

    @After
    public void stop() throws Exception {
        host.stop();
    }

    /**
     * Only types and clicks, with no waiting, so callers must await the outcome themselves.
     */
    private void signIn(String email, String password) {
        ((EditText) activity.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.txtSignIn).performClick();
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndTheRightOneLogsIn() throws Exception {
        signIn("ann@example.com", "wrong");

        // The error shows up in the application's latest popup window after the server answers, so
        // the test polls for it.
        AppHost.await(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        TextView message = popup.getContentView().findViewById(R.id.textView1);
        // Only a non-empty text is required, so any server wording passes.
        assertTrue(message.getText().length() > 0);
        // An empty stored x_auth_key shows that the failed attempt saved no key.
        assertEquals("", MySharedPrefs.getPreferences("x_auth_key", ""));
        // LoginFragment still being in the content frame shows no navigation happened.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoginFragment);

        signIn("ann@example.com", "ann-pass");

        AppHost.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        // A stored key longer than two characters counts as a successful login.
        assertTrue(MySharedPrefs.getPreferences("x_auth_key", "").length() > 2);
    }
}
