package com.bravizo.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class BadgesJobTest extends JobTest {

    @Test
    public void badges() throws Exception {
        logIn("ben@example.com", "ben-pass");
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();
        GridView grid = activity.findViewById(R.id.grid_Badges_home);
        AppHost.await(() -> grid.getAdapter() != null);
        assertEquals("Rookie\nReporter\n", rows(grid));

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        AppHost.await(() -> popupText().equals("Reporter is now your badge"));
        tabs.getTabAt(0).select();
        AppHost.await(() -> text(profile().findViewById(R.id.txtBadgeCustom)).equals("Reporter"));
    }
}
