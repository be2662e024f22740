package com.bravizo;

import android.widget.EditText;

import com.THENEWSJUNKIE.R;
import com.bravizo.activities.HomeActivity;
import com.bravizo.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the replacements, then the app from its launcher in its host, Robolectric;
 * with -Demail and -Dpassword it logs in first. Prints what the first screen shows. Not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        System.out.println("backend " + host.backend.apiUrl() + ", chat " + host.chat.url());
        final HomeActivity activity = host.startHome();
        String email = System.getProperty("email");
        // Without -Demail only the logged-out first screen is printed.
        if (email != null) {
            ((EditText) activity.findViewById(R.id.edtEmail)).setText(email);
            ((EditText) activity.findViewById(R.id.edtPassword)).setText(System.getProperty("password", ""));
            activity.findViewById(R.id.txtSignIn).performClick();
            // Login has finished once Home takes the content frame.
            AppHost.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
            AppHost.await(() -> true);
        }
        System.out.println(AppHost.visibleTexts(activity.getWindow().getDecorView()));
        host.stop();
    }
}
