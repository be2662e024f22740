package com.bravizo.features;

import static org.junit.Assert.assertEquals;

import com.bravizo.AppHost;
import com.bravizo.fragments.LoginFragment;
import com.bravizo.helper.MySharedPrefs;

import org.junit.Test;

public class LogoutTest extends FeatureTest {

    @Test
    public void logOut() throws Exception {
        logIn("ann@example.com", "ann-pass");

        // the app logs out when the server no longer knows its key: a restarted replacement forgets every session,
        // and the menu's Home entry asks for the score (GetUserScore) with the stored key
        useBackend(data -> { });
        // Entry 0 is Home.
        menu(0);
        AppHost.await(() -> content() instanceof LoginFragment);
        // Both the key and the email are cleared, not only the key.
        assertEquals("", MySharedPrefs.getPreferences("x_auth_key", ""));
        assertEquals("", MySharedPrefs.getPreferences("user_email", ""));
        assertEquals("Sign In", title());
    }
}
