package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class SubmissionListTest extends SubmissionsTest {

    @Test
    public void listPagesAndRefreshes() throws Exception {
        // The third dispatch ("Road trip") is made a Text dispatch before the list loads.
        seed(data -> data.getAsJsonArray("dispatches").get(2).getAsJsonObject().addProperty("DispatchType", "Text"));
        PullToRefreshListView list = openSubmissions();
        ListView lv = list.getRefreshableView();
        assertEquals("Submissions", title());
        assertTrue(rows(lv).startsWith("Cleo\n") && rows(lv).contains("Road trip\n") && rows(lv).contains("Older 6\n"));
        // "Older 7" is absent because only the first page is loaded.
        assertFalse(rows(lv).contains("Older 7\n"));
        // Road trip, made a dispatch of another type than image, audio or video, opens nothing
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // at the end of the list the next page of NJConstant.PageSize comes, then the footer goes
        nextPageAfterNoAnswer(list, 20);
        assertTrue(rows(lv).contains("Older 16\n"));

        // pulled down, the rows dragged meanwhile: page 1 again, in place of the pages loaded
        pull(list);
        drag(list);
        // Waits until the data rows drop back to 10, the first page only.
        until(() -> dataRows(list) == 10);
        // Half a second more shows the count stays at 10, with no page loaded again after the
        // refresh.
        idleFor(500);
        assertEquals(10, dataRows(list));
    }
}
