package com.bravizo.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the user's email app with a new mail: to the given address (none when null), with the
 * given subject and body.
 */
public class EmailHelper {

    public static void openEmailClient(Activity activity, String address, String subject, String body) {
        // ACTION_SENDTO with a mailto: URI offers only email apps. A null address gives a bare
        // "mailto:", so the user fills in the recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address == null ? "" : address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The chooser lets the user pick the app each time rather than using a saved default.
        activity.startActivity(Intent.createChooser(intent, "Send email"));
    }
}
