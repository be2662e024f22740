/*
 * Checks that thumbs up and thumbs down on a submission's image screen change the header's two
 * counts. A vote must disable its own button and re-enable the other one. After a pull to refresh,
 * the list must reopen the image with the counts that were stored.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.THENEWSJUNKIE.R;
import com.bravizo.activities.SubmissionImage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class LikeDislikeTest extends SubmissionsTest {

    @Test
    public void likeAndDislikeChangeTheCounts() throws Exception {
        seed();
        PullToRefreshListView list = openSubmissions();

        // Ann liked "Outside the studio"; Ben likes it, then dislikes it
        SubmissionImage image = open(list, 2, SubmissionImage.class);
        View header = header(image);
        // counts reads "up down", so "1 0" is Ann's single like.
        assertEquals("1 0", counts(header));
        header.findViewById(R.id.img_thumbsUp).performClick();
        // until polls because the vote makes a round trip to the server before the header changes.
        until(() -> counts(header).equals("2 0"));
        assertFalse(header.findViewById(R.id.img_thumbsUp).isEnabled());
        header.findViewById(R.id.img_thumbsDown).performClick();
        // Disliking moves Ben's vote rather than adding one: up drops back to 1 and down rises to
        // 1.
        until(() -> counts(header).equals("1 1"));
        assertTrue(header.findViewById(R.id.img_thumbsUp).isEnabled());
        image.finish();

        // the replacement keeps them: the refreshed list opens it with the new counts
        pull(list);
        // Ten data rows means the refresh has finished reloading the list.
        until(() -> dataRows(list) == 10);
        View again = header(open(list, 2, SubmissionImage.class));
        assertEquals("1 1", counts(again));
        assertFalse(again.findViewById(R.id.img_thumbsDown).isEnabled());
    }

    /**
     * Joins the up and down counts with one space; for example, 2 likes and 0 dislikes give "2 0".
     */
    private static String counts(View header) {
        return text(header.findViewById(R.id.txt_thumbsUp)) + " " + text(header.findViewById(R.id.txt_thumbsDown));
    }
}
