/*
 * Logs in as Ben, opens the third tab and checks the badge grid, then picks badges. A pick with no
 * answer must leave the grid clickable. Picking Reporter must show a confirmation popup and update
 * the profile tab's custom badge. Reopening the tab with no answer must close its progress dialog.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.GridView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.request_response.BaseRequest;
import com.google.android.material.tabs.TabLayout;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BadgesTest extends FeatureTest {

    @Test
    public void badges() throws Exception {
        logIn("ben@example.com", "ben-pass");
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();
        GridView grid = activity.findViewById(R.id.grid_Badges_home);
        AppHost.await(() -> grid.getAdapter() != null);
        assertEquals("Rookie\nReporter\n", rows(grid));

        // a selection that gets no answer leaves the grid clickable
        noAnswer();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Waits for the grid's item click listener to be back, then restores the backend URL so
        // the next pick is answered.
        AppHost.await(() -> grid.getOnItemClickListener() != null);
        BaseRequest.apiUrl = host.backend.apiUrl();

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        AppHost.await(() -> popupText().equals("Reporter is now your badge"));
        tabs.getTabAt(0).select();
        AppHost.await(() -> text(profile().findViewById(R.id.txtBadgeCustom)).equals("Reporter"));

        // a reload that gets no answer stops its progress
        noAnswer();
        tabs.getTabAt(2).select();
        Dialog progress = ShadowDialog.getLatestDialog();
        AppHost.await(() -> !progress.isShowing());
    }
}
