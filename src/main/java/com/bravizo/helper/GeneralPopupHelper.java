/*
 * Shows message, confirmation and prize popups over an activity's window. Each method inflates a
 * layout, wires its clickable views and shows the popup at once, with the inflated view as the
 * parent. Most of them set the message text in FONT1 through FontHelper. Click handlers dismiss
 * the popup and then act: they clear a flag on MyApplication, swap in LoginFragment, finish the
 * activity with RESULT_OK, send a chat request mail, save a preference or open the T-shirt popup.
 * No state is kept between calls, so every call builds a fresh window.
 */
package com.bravizo.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.THENEWSJUNKIE.R;
import com.bravizo.MyApplication;
import com.bravizo.fragments.HomeNavFragment;
import com.bravizo.fragments.LoginFragment;

/**
 * Builds full-screen focusable popups; each passes MATCH_PARENT for width and height.
 */
public class GeneralPopupHelper {

    /**
     * One-button notice showing strText in popup_general.
     */
    public static void showGeneralPopup(final Context context, final View anchor, String strText) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popUpView = inflater.inflate(R.layout.popup_general, null);
        final PopupWindow popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        ImageView imgOK = (ImageView) popUpView.findViewById(R.id.imgOK);
        TextView textView1 = (TextView) popUpView.findViewById(R.id.textView1);
        FontHelper.applyFont(context, textView1, FontHelper.FontType.FONT1);
        textView1.setText(strText);

        imgOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Clearing hasClicked on MyApplication is what sets this OK handler apart from
                // showPurchaseErrorPopup's.
                MyApplication.getInstance().setHasClicked(false);
            }
        });

        popupWindow.showAtLocation(popUpView, Gravity.CENTER, 0, 0);

    }

    /**
     * Asks the user to log in and reuses the popup_cancel_recording layout. There, imgOK and
     * imgCancel are TextViews, not the ImageView of popup_general.
     */
    public static void showLoginPopup(final FragmentActivity context, final View anchor, String strText) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popUpView = inflater.inflate(R.layout.popup_cancel_recording, null);
        final PopupWindow popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        TextView imgOK = (TextView) popUpView.findViewById(R.id.imgOK);
        TextView imgCancel = (TextView) popUpView.findViewById(R.id.imgCancel);
        TextView strtxtView = (TextView) popUpView.findViewById(R.id.textView1);
        FontHelper.applyFont(context, strtxtView, FontHelper.FontType.FONT1);
        strtxtView.setText(strText);

        imgOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // whichFragment is set to 0 on the object that HomeNavFragment.newInstance()
                // returns, before the switch to login.
                HomeNavFragment.newInstance().whichFragment = 0;
                FragmentManager fragmentManager = context.getSupportFragmentManager();
                LoginFragment loginFragment = LoginFragment.newInstance();
                // LoginFragment replaces whatever is in content_frame. The transaction is not
                // added to the back stack.
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, loginFragment)
                        .commit();
            }
        });

        // Cancel only dismisses, and the current screen stays as it was.
        imgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(popUpView, Gravity.CENTER, 0, 0);
    }

    /**
     * Activity variant of showLoginPopup: OK closes this activity and reports RESULT_OK to whoever
     * started it for a result.
     */
    public static void showLoginFrmActPopup(final Activity context, final View anchor, String strText) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popUpView = inflater.inflate(R.layout.popup_cancel_recording, null);
        final PopupWindow popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        TextView imgOK = (TextView) popUpView.findViewById(R.id.imgOK);
        TextView imgCancel = (TextView) popUpView.findViewById(R.id.imgCancel);
        TextView strtxtView = (TextView) popUpView.findViewById(R.id.textView1);
        FontHelper.applyFont(context, strtxtView, FontHelper.FontType.FONT1);
        strtxtView.setText(strText);

        imgOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent returnIntent = context.getIntent();
                // getIntent() is the intent that started this activity, so the result data the
                // caller receives carries its own extras back.
                context.setResult(Activity.RESULT_OK, returnIntent);
                context.finish();
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(popUpView, Gravity.CENTER, 0, 0);
    }

    /**
     * Yes/No confirmation for a chat request. Yes calls Utility.sendChatRequestMail with the given
     * chat type, user name and email.
     */
    public static void showEmailChooserPopup(final Activity context, String strText, final String emailChatType, final String strUserName, final String strUserEmail) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popUpView = inflater.inflate(R.layout.popup_cancel_recording, null);
        final PopupWindow popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        TextView imgOK = (TextView) popUpView.findViewById(R.id.imgOK);
        TextView imgCancel = (TextView) popUpView.findViewById(R.id.imgCancel);
        TextView strtxtView = (TextView) popUpView.findViewById(R.id.textView1);
        FontHelper.applyFont(context, strtxtView, FontHelper.FontType.FONT1);
        strtxtView.setText(strText);
        // The layout's own button labels are replaced with Yes and No for this question.
        imgOK.setText("Yes");
        imgCancel.setText("No");

        imgOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Any exception from sending is caught and printed, so the click handler does not
                // throw from here.
                try {
                    Utility.sendChatRequestMail(context, emailChatType, strUserName, strUserEmail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(popUpView, Gravity.CENTER, 0, 0);
    }

    /**
     * Same as showEmailChooserPopup with two differences. sendChatRequestMail is not wrapped in
     * try/catch, so its exceptions reach the click handler. No also calls onBackPressed, so the
     * activity handles it as a back press.
     */
    public static void showEmailChooserPopupChat(final Activity context, String strText, final String emailChatType, final String strUserName, final String strUserEmail) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popUpView = inflater.inflate(R.layout.popup_cancel_recording, null);
        final PopupWindow popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        TextView imgOK = (TextView) popUpView.findViewById(R.id.imgOK);
        TextView imgCancel = (TextView) popUpView.findViewById(R.id.imgCancel);
        TextView strtxtView = (TextView) popUpView.findViewById(R.id.textView1);
        FontHelper.applyFont(context, strtxtView, FontHelper.FontType.FONT1);
        strtxtView.setText(strText);
        imgOK.setText("Yes");
        imgCancel.setText("No");

        imgOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Utility.sendChatRequestMail(context, emailChatType, strUserName, strUserEmail);

            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                context.onBackPressed();
            }
        });

        popupWindow.showAtLocation(popUpView, Gravity.CENTER, 0, 0);
    }

    /**
     * Full-screen prize notice from dialog_win, placed with NO_GRAVITY at 0,0, which puts it at
     * the window's top-left corner.
     */
    public static void showWinPopUp(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popWithinLayoutView = inflater.inflate(R.layout.dialog_win, null);
        final PopupWindow popUpWithin = new PopupWindow(popWithinLayoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A tap anywhere in relPopUpView is the only click handler wired here; the layout has no
        // buttons hooked up.
        RelativeLayout popUpView = (RelativeLayout) popWithinLayoutView.findViewById(R.id.relPopUpView);
        popUpView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The flag is stored as the string "true", and only this tap writes it, before the
                // popup is dismissed.
                MySharedPrefs.savePreferences("IsFirstTimePrize", "true");
                popUpWithin.dismiss();
            }
        });
        popUpWithin.showAtLocation(popWithinLayoutView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Same as showWinPopUp but for the T-shirt prize, using its own preference key; the tap then
     * asks for the size and address.
     */
    public static void showTShirtWinPopUp(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popWithinLayoutView = inflater.inflate(R.layout.dialog_tshirt_win, null);
        final PopupWindow popUpWithin = new PopupWindow(popWithinLayoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Tapping anywhere in this layout counts as the acknowledgement.
        RelativeLayout popUpView = (RelativeLayout) popWithinLayoutView.findViewById(R.id.relTShirtPopUpView);
        popUpView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MySharedPrefs.savePreferences("IsFirstTimeTshirt", "true");
                popUpWithin.dismiss();
                // Opened after the dismiss, anchored to the activity's decor view and passed
                // "tshirt".
                TShirtPopupHelper.showViewTShirtPopup(context, context.getWindow().getDecorView(), "tshirt");
            }
        });
        popUpWithin.showAtLocation(popWithinLayoutView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Same layout and message handling as showGeneralPopup, but OK only dismisses and leaves
     * MyApplication's hasClicked flag untouched.
     */
    public static void showPurchaseErrorPopup(final Context context, final View anchor, String strText) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popUpView = inflater.inflate(R.layout.popup_general, null);
        final PopupWindow popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        ImageView imgOK = (ImageView) popUpView.findViewById(R.id.imgOK);
        TextView textView1 = (TextView) popUpView.findViewById(R.id.textView1);
        FontHelper.applyFont(context, textView1, FontHelper.FontType.FONT1);
        textView1.setText(strText);

        imgOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(popUpView, Gravity.CENTER, 0, 0);
    }
}
