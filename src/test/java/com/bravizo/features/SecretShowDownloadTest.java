/*
 * Downloads the first secret show and deletes it. Menu entry 2's list is opened, and
 * ShowsTest.download plays the system download manager's part, so a real file lands under the
 * app's secretshowdownload folder. Tapping the downloaded row hands that local path to the player
 * selector, and a swipe delete removes the file and re-enables the download icon.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.PlayerSelectorActivity;

import java.io.File;

import org.junit.Test;

public class SecretShowDownloadTest extends ShowsTest {

    @Test
    public void secretShowDownloadsAndIsDeletedBySwipe() throws Exception {
        logIn("ann@example.com", "ann-pass");
        // Write access is granted before the download icon is tapped, because the file is saved to
        // external storage.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView list = list(2, R.id.list_secretshows, "Secret Show 102");
        File file = download(list, R.id.imgViewDownload);
        // The destination comes from the request the app enqueued, so this checks the folder and
        // file name the app chose.
        assertTrue(file.getPath().endsWith("/Bravizo/secretshowdownload/ss-102.mp3"));
        // the download's end is heard once: nothing listens for later ones
        AppHost.await(() -> !shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));

        // a downloaded show plays from the file
        list.performItemClick(row(list, 0), 0, 0);
        // The "secret_show_url" extra carries the local file path here, not a remote address.
        assertEquals(file.getPath(), started(PlayerSelectorActivity.class).getStringExtra("secret_show_url"));

        deleteBySwipe(list);
        // popupText is compared exactly, so any change to the delete message's wording fails here.
        assertEquals("Secret Show successfully deleted", popupText());
        assertFalse(file.exists());
        // The row is looked up again after the delete; with the file gone, its download icon must
        // be enabled for a new download.
        assertTrue(row(list, 0).findViewById(R.id.imgViewDownload).isEnabled());
    }
}
