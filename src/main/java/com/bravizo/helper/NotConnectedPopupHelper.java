/*
 * Shows a full-screen, focusable popup with the given header and message, and an OK image that
 * dismisses it.
 */
package com.bravizo.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;

public class NotConnectedPopupHelper {

    /**
     * Holds the most recently shown popup; every call overwrites it, and the OK handler dismisses
     * whatever it holds when clicked.
     */
    public static PopupWindow popupWindow;

    public static void showGeneralPopup(Context context,
                                        View anchor, String header, String message) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_not_connected, null);
        // Passing true makes the popup focusable, so it takes touch and key input while it is
        // shown.
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        ImageView imgOK = (ImageView) popupView.findViewById(R.id.imgOK);
        TextView txtHeading = (TextView) popupView.findViewById(R.id.txtFailed);
        TextView txtMessage = (TextView) popupView.findViewById(R.id.textView1);

        txtHeading.setText(header);
        txtMessage.setText(message);

        imgOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
}
