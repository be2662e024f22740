/*
 * Shared steps for the Dispatch feature tests, built on FeatureTest's login and menu helpers.
 * openDispatch logs in, grants camera, microphone and storage permissions, and opens menu entry 1.
 * It keeps the Dispatch list in dispatch, which tap reads, so it must run first. send and describe
 * drive the static playback and description popups, and stored reads back what the backend kept
 * for a description.
 */
package com.bravizo.features;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.fragments.DispatchFragment;
import com.bravizo.helper.PlayBackPopupHelper;
import com.bravizo.helper.PopupDescription;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** The steps the dispatch tests share: Dispatch from the menu (logged in, permissions granted), a row, send. */
public abstract class DispatchTest extends FeatureTest {
    /**
     * Null until openDispatch finds it.
     */
    protected ListView dispatch;

    protected void openDispatch() throws Exception {
        logIn("ann@example.com", "ann-pass");
        // Granted up front so the recording, camera and gallery flows find these permissions held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(1);
        AppHost.await(() -> content() instanceof DispatchFragment);
        dispatch = activity.findViewById(R.id.listViewDispatch);
    }

    protected void tap(int row) {
        // The row index doubles as the item id.
        dispatch.performItemClick(dispatch.getAdapter().getView(row, null, dispatch), row, row);
    }

    /** Send on the playback popup, then the description and OK. */
    protected static void send(String description) throws InterruptedException {
        PlayBackPopupHelper.imgSend.performClick();
        // The popup field is static and null until first shown, so both checks are needed.
        AppHost.await(() -> PopupDescription.popupWindow != null && PopupDescription.popupWindow.isShowing());
        describe(description);
    }

    protected static void describe(String description) {
        View popup = PopupDescription.popupWindow.getContentView();
        ((EditText) popup.findViewById(R.id.edt_description)).setText(description);
        popup.findViewById(R.id.imgOK).performClick();
    }

    /** The type and bytes the replacement serves for the dispatch with this description in its "dispatches". */
    protected Object[] stored(String description) throws Exception {
        // If no dispatch has this description, url stays null and new URL(null) throws
        // MalformedURLException; if several match, the last one listed wins.
        String url = null;
        try (InputStream in = new URL(host.backend.apiUrl() + "dispatches").openStream()) {
            for (JsonElement d : JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonArray("Dispatches")) {
                if (d.getAsJsonObject().get("Description").getAsString().equals(description)) url = d.getAsJsonObject().get("Dispatchurl").getAsString();
            }
        }
        URLConnection c = new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            // Content type first, bytes second, as the tests index them.
            return new Object[] {c.getContentType(), in.readAllBytes()};
        }
    }
}
