/*
 * Walks the sign-up form end to end. A bad email and then a missing user name must be refused by
 * toast. The gallery pick is answered with a file served by the backend, and Dora signs up,
 * expecting Home, her saved email and a reachable avatar URL. The session then ends while a
 * recording runs, and Eve signs up without a photo to check that no avatar carries over. Finally,
 * Dora logs in with a direct GET to the backend.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.fragments.HomeFragment;
import com.bravizo.fragments.LoginFragment;
import com.bravizo.fragments.RegisterFragment;
import com.bravizo.helper.MySharedPrefs;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CreateAccountTest extends FeatureTest {

    @Test
    public void createAccount() throws Exception {
        activity = host.startHome();
        activity.findViewById(R.id.txtSignUp).performClick();
        AppHost.await(() -> content() instanceof RegisterFragment);
        EditText name = activity.findViewById(R.id.edtUserName);
        EditText email = activity.findViewById(R.id.edtEmail);
        EditText password = activity.findViewById(R.id.edtPassword);
        View signUp = activity.findViewById(R.id.txtSignUp);
        // a bad email, then a missing user name, are refused before any request
        email.setText("dora@example");
        password.setText("dora-pass");
        signUp.performClick();
        // The email check runs first: the user name is still empty here, yet the email message is
        // the one shown.
        assertEquals(activity.getString(R.string.please_e_a_v_email), ShadowToast.getTextOfLatestToast());
        email.setText("dora@example.com");
        signUp.performClick();
        assertEquals("Please enter a valid username", ShadowToast.getTextOfLatestToast());
        name.setText("Dora");

        // the avatar, picked from the gallery (301)
        File picked = new File(activity.getCacheDir(), "picked.png");
        // Copies a real image from the backend's uploads into the app cache, so the picked path
        // points at an existing image file.
        Files.write(picked.toPath(), new URL(host.backend.baseUrl() + "uploads/pixel.png").openStream().readAllBytes());
        activity.findViewById(R.id.imgRegisterProfile).performClick();
        popup().getContentView().findViewById(R.id.txtChooseExisting).performClick();
        // The gallery chooser is captured as the next activity started for a result, and answered
        // below with that same intent.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri image = Uri.parse("content://com.example.gallery/images/9");
        // Any query on the picked URI yields a row whose every column gives the cached file's
        // path.
        shadowOf(activity.getContentResolver()).setCursor(image, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return picked.getPath(); }
        });
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        // Waits until the latest dialog closes after the result is delivered.
        AppHost.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // PostCreateAccount: the new account is saved and Home shows, with the avatar on the replacement
        signUp.performClick();
        AppHost.await(() -> content() instanceof HomeFragment);
        assertEquals("dora@example.com", MySharedPrefs.getPreferences("user_email", ""));
        // Opening the stream throws if the saved avatar URL is not served, so this checks that the
        // upload reached the backend.
        new URL(MySharedPrefs.getPreferences("user_avatar_image", "")).openStream().close();

        // the session ends (Home's score call is refused) while a recording is started; Sign Up then
        // stops the recording, and an account made without a photo gets none of Dora's
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        useBackend(data -> { });
        menu(0);
        activity.findViewById(R.id.imgRecordingToggle).performClick();
        AppHost.await(() -> content() instanceof LoginFragment);
        activity.findViewById(R.id.txtSignUp).performClick();
        AppHost.await(() -> content() instanceof RegisterFragment);
        ((EditText) activity.findViewById(R.id.edtUserName)).setText("Eve");
        ((EditText) activity.findViewById(R.id.edtEmail)).setText("eve@example.com");
        ((EditText) activity.findViewById(R.id.edtPassword)).setText("eve-pass");
        activity.findViewById(R.id.txtSignUp).performClick();
        AppHost.await(() -> content() instanceof HomeFragment);
        assertEquals("", MySharedPrefs.getPreferences("user_avatar_image", ""));

        // the new account can then log in
        URL login = new URL(host.backend.apiUrl() + "user/login?user_email=dora%40example.com&user_password=dora-pass");
        // The user name entered on the form is expected back as user_first_name.
        assertTrue(new String(login.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"user_first_name\":\"Dora\""));
    }
}
