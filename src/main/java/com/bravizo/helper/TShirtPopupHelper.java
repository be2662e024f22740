/*
 * Shows a full-screen popup that collects a mailing address and, for the "tshirt" case, a shirt
 * size, then hands the details to a mail app. The caller passes an Activity, an anchor view and a
 * kind string. The popup is built from a layout, and the Spinner's first entry acts as a
 * placeholder. On submit the input is checked, and a plain-text body is built from the user's
 * stored name and e-mail. A send intent is then started for a result, and the popup is dismissed.
 * The popup sits in a static field so the click listeners and other callers reach the same window.
 */
package com.bravizo.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;

public class TShirtPopupHelper {
    /**
     * Replaced on each showViewTShirtPopup call; both button listeners dismiss whatever window is
     * stored here when they run.
     */
    public static PopupWindow popupWindow;

    /**
     * Shows a popup asking for the t-shirt size (only for "tshirt") and the
     * mailing address, then sends the details by e-mail.
     * */

    public static void showViewTShirtPopup(final Activity context, View ancore,
                                           final String tshirtORPrizeTrvlPkg) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflate the view from a predefined XML layout
        View layout = inflater.inflate(R.layout.tshirt_popup, null);
        // create a full screen, focusable PopupWindow
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, true);
        // The size spinner and address field are final so the submit listener can read them later.
        final Spinner spinner = (Spinner) layout.findViewById(R.id.txt_bodysze);
        final EditText txt_address = (EditText) layout.findViewById(R.id.txt_address);

        // first entry is shown as a hint
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.tshirt_spinner_list_item, new String[]{
                "Select T-Shirt size", "M", "L", "XL"}) {
            // Row 0 gets empty text and its label as a hint, so the closed spinner shows a faint
            // placeholder; rows 1 to 3 show M, L or XL as normal text.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == 0) {
                    ((TextView) v.findViewById(R.id.text1)).setText("");
                    ((TextView) v.findViewById(R.id.text1))
                            .setHint(getItem(position));
                } else {
                    ((TextView) v.findViewById(R.id.text1))
                            .setText(getItem(position));
                }
                return v;
            }
        };
        // Drop-down rows use the same item layout but bypass getView, so the placeholder appears
        // there as an ordinary row.
        adapter.setDropDownViewResource(R.layout.tshirt_spinner_list_item);
        spinner.setAdapter(adapter);
        // Matched without case; only "prize" hides the spinner, and any other value keeps it
        // visible.
        if (tshirtORPrizeTrvlPkg.equalsIgnoreCase("prize")) {
            spinner.setVisibility(View.GONE);
        }

        // find view id
        TextView txtid_Cancle = (TextView) layout.findViewById(R.id.txtCancel);
        TextView txtid_Submit = (TextView) layout.findViewById(R.id.txtSubmit);

        txtid_Cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        txtid_Submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tshirtORPrizeTrvlPkg.equalsIgnoreCase("tshirt")) {
                    // Position 0 is the placeholder, so an untouched spinner blocks a "tshirt"
                    // submit; for "prize" this check is skipped.
                    if (spinner.getSelectedItemPosition() == 0) {
                        Utility.showToast(context,
                                "Please Select T-Shirt size");
                        return;
                    }
                }

                // Only an empty field is rejected; a field holding just spaces passes.
                if (txt_address.length() == 0) {
                    Utility.showToast(context, "Please Enter Address");
                    return;
                }

                // First and last names are joined with no separator, e.g. "Ann" and "Lee" give
                // "AnnLee"; missing prefs give empty strings.
                String username = MySharedPrefs.getPreferences(
                        "user_first_name", "")
                        + MySharedPrefs.getPreferences("user_last_name", "");
                String useremail = MySharedPrefs.getPreferences("user_email",
                        "");
                String body;
                // "tshirt" in any case gets the body with the size line; every other kind gets the
                // prize body.
                if (tshirtORPrizeTrvlPkg.equalsIgnoreCase("tshirt")) {

                    body = TShirtPopupHelper.getEmailText(useremail, username, spinner
                                    .getSelectedItem().toString(),
                            txt_address.getText().toString());
                } else {
                    body = TShirtPopupHelper.getEmailTextForPrize(useremail,
                            username, txt_address.getText().toString());
                }

                String address = "tips@mailbox.example";
                String subject = "Address/Size for T-Shirt";

                Intent intent = new Intent(Intent.ACTION_SEND);
                // Names the compose activity of one mail app explicitly, so no app chooser is
                // shown.
                intent.setClassName("com.google.android.gm",
                        "com.google.android.gm.ComposeActivityGmail");
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{address});
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                // The Activity gets the outcome in onActivityResult with request code 401; the
                // popup closes as soon as the intent is launched.
                context.startActivityForResult(intent, 401);
                popupWindow.dismiss();
            }
        });

        try {
            // Centred on the anchor's root view with no offset, so the anchor only supplies the
            // window.
            popupWindow.showAtLocation(ancore.getRootView(), Gravity.CENTER, 0,
                    0);
        } catch (Exception e) {

            // showing the popup on a destroyed activity would crash the app
        }
    }

    /**
     * Builds one line per field, e.g. size "L" yields the line "T Shirt size: L" between the
     * e-mail and address lines.
     */
    public static String getEmailText(String useremail, String username,
                                      String tshirtsize, String mailingaddress) {

        return "Hi,\nPlease find below T-Shirt details from the lucky winner:"
                + "\n\nUsername: " + username + "\nEmail: " + useremail
                + "\nT Shirt size: " + tshirtsize + "\nMailing Address: "
                + mailingaddress + "\n\nThanks,\n The News Junkie";
    }

    /**
     * Same layout as getEmailText but without the size line.
     */
    public static String getEmailTextForPrize(String useremail,
                                              String username, String mailingaddress) {

        return "Hi,\n\nPlease find below Details from the lucky winner: "
                + "\n\nUsername: " + username + "\nEmail: " + useremail
                + "\nMailing Address: " + mailingaddress
                + "\n\nThanks,\n The News Junkie";

    }

}
