/*
 * Shows a full-screen confirmation popup with a caller-supplied message and two buttons, and
 * reports the choice to an OnCancelPlayListener. The popup is kept in a static field that each
 * call replaces. Each button dismisses it through that field before calling the listener.
 */
package com.bravizo.helper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;

public class CancelPlayHelper {

    public static PopupWindow popupWindow;
    public static void showCancelPlayPopup(Activity activity,final View anchorView, String msg, final OnCancelPlayListener listner) {

        LayoutInflater layoutInflater
                = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView =  layoutInflater.inflate(R.layout.popup_cancel_play, null);
        // Match-parent size in both directions with focusable set to true makes the popup cover
        // the window and take input while it is shown.
        popupWindow =
                new PopupWindow(popupView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);

        TextView imgOK = (TextView) popupView.findViewById(R.id.imgOK);
        TextView imgCancel = (TextView) popupView.findViewById(R.id.imgCancel);
        TextView textView1 = (TextView) popupView.findViewById(R.id.textView1);

        textView1.setText(msg);
        // The OK button reports onContinue, while the cancel button below reports onCancelPlay.
        imgOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listner.onContinue();
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                listner.onCancelPlay();
            }
        });

        // Only the anchor's root view is used, and the popup is centred on it with no offset.
        popupWindow.showAtLocation(anchorView.getRootView(), Gravity.CENTER, 0, 0);



    }

}
