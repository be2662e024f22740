/*
 * Shows a full-screen review popup for a recorded dispatch with cancel, play and send controls,
 * and reports each choice to an OnSendRequestListener. The play control shows the given duration
 * text, and the header text changes when the dispatch type is "Image", ignoring case. The views
 * are kept in static fields, so setPlayBackBg can later restore the white background that a play
 * click replaced with grey.
 */
package com.bravizo.helper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;

public class PlayBackPopupHelper {
    public static PopupWindow popupWindow;
    public static TextView imgCancel, imgPlay, imgSend;

    public static void showPlayBackPopup(Context context,
                                         OnSendRequestListener listener, String duration, String dispatchType) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_playback, null);
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        imgCancel = (TextView) popupView.findViewById(R.id.imgCancel);
        TextView txtSelection = (TextView) popupView.findViewById(R.id.txt_selection);
        imgPlay = (TextView) popupView.findViewById(R.id.imgPlay);
        imgSend = (TextView) popupView.findViewById(R.id.imgSend);

        imgPlay.setText(duration);

        if (dispatchType.equalsIgnoreCase("Image")) {
            txtSelection.setText("Dispatch Captured!");
        }

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports nothing directly; the dismiss listener below sends
                // onCancelRequest for this and for every other dismissal.
                popupWindow.dismiss();
            }
        });

        imgPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The grey background marks the play control until setPlayBackBg restores white;
                // the popup stays open.
                imgPlay.setBackgroundResource(R.color.gray_shade_trans);
                listener.onPlayRequest();
            }
        });

        imgSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing fires the dismiss listener, so a send also reports onCancelRequest.
                popupWindow.dismiss();
                listener.onSendRequest();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.onCancelRequest();
			}
		});

        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    /**
     * Requires showPlayBackPopup to have run, because imgPlay is assigned only there.
     */
    public static void setPlayBackBg() {
        imgPlay.setBackgroundResource(R.color.white);
    }

    /**
     * Play keeps the popup open, send dismisses it first, and any dismissal reports cancel.
     */
    public interface OnSendRequestListener {
        void onPlayRequest();

        void onSendRequest();

        void onCancelRequest();
    }
}
