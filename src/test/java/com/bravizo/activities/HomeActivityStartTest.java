/*
 * Starts HomeActivity as the launcher would, with the manifest's provider set up first. It checks
 * that, without a stored key, the login form fills the content frame and the navigation menu fills
 * the menu frame. It also checks that the email field is actually shown.
 */
package com.bravizo.activities;

import static org.junit.Assert.assertTrue;

import com.THENEWSJUNKIE.R;
import com.bravizo.fragments.HomeNavFragment;
import com.bravizo.fragments.LoginFragment;
import com.facebook.internal.FacebookInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityStartTest {

    @Test
    public void withNoStoredKeyTheStartShowsLoginInFrontOfTheMenu() {
        // The host's part: a device starts the manifest's providers when the app starts.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.THENEWSJUNKIE.FacebookInitProvider");

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoginFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof HomeNavFragment);
        assertTrue(activity.findViewById(R.id.edtEmail).isShown());
    }
}
