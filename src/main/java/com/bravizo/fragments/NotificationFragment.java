/*
 * Shows three push-notification checkboxes (general, trivia, secret show) whose saved state lives
 * in shared preferences as "1"/"0" strings, and sends all three to the server whenever one is
 * tapped. onCreateView reads the saved flags and sets the boxes. Each click listener goes through
 * callPostApi, which undoes the tap when offline and otherwise hands the current state of all
 * three boxes to callPostUserSettings. Preferences are rewritten only after a valid response that
 * is not an auth-key failure. An invalid response resets the boxes from the saved preferences, and
 * an "invalid auth key" message with a nonzero code logs the user out.
 */
package com.bravizo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bravizo.MyApplication;
import com.bravizo.activities.HomeActivity;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.Logout;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.PostUserSettings;
import com.bravizo.request_response.PostUserSettingsResponse;

public class NotificationFragment extends Fragment{

    /**
     * Holds the one instance that newInstance hands out; being static, it outlives any single
     * screen visit.
     */
    private static NotificationFragment fragment;
    CheckBox chkGen, chkTrivia, chkSecretShow;
    /**
     * Parsed "1"/"0" flags read in onCreateView; they only set the initial checkbox states and are
     * not updated afterwards.
     */
    int isPushEnabled, isLiveTriviaChecked, IsSecretShowEnabled;
    private HomeActivity mActivity;


    Tracker mTracker;


    public NotificationFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment on the first call only; every later call returns that same object, so
     * its fields carry over between uses.
     */
    public static NotificationFragment newInstance() {

        if (fragment == null) {
            fragment = new NotificationFragment();
        }

        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a HomeActivity or this cast throws; mActivity is the context for the
        // network check, progress dialog and logout below.
        mActivity = (HomeActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_notifications, null);

        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.setTitleTextAndIcon("Settings", R.drawable.ic_top_settings);

        // Missing keys default to "1", so a user with nothing saved sees all three boxes checked;
        // stored values must be numeric strings for parseInt.
        isPushEnabled = Integer.parseInt(MySharedPrefs.getPreferences("push_general_enabled", "1"));
        isLiveTriviaChecked = Integer.parseInt(MySharedPrefs.getPreferences("push_trivia_enabled", "1"));
        IsSecretShowEnabled = Integer.parseInt(MySharedPrefs.getPreferences("push_secretshow_enabled", "1"));
        chkGen = (CheckBox) root.findViewById(R.id.chkGen);
        chkTrivia = (CheckBox) root.findViewById(R.id.chkTrivia);
        chkSecretShow = (CheckBox) root.findViewById(R.id.chkSecretShow);

        // Only exactly 1 checks a box; 0 or any other number leaves it unchecked.
        if (isPushEnabled == 1) {
            chkGen.setChecked(true);
        } else {
            chkGen.setChecked(false);
        }
        if (isLiveTriviaChecked == 1) {
            chkTrivia.setChecked(true);
        } else {
            chkTrivia.setChecked(false);
        }
        if (IsSecretShowEnabled == 1) {
            chkSecretShow.setChecked(true);
        } else {
            chkSecretShow.setChecked(false);
        }

        // All three listeners call callPostApi with the tapped view, so the offline path can
        // revert just that box.
        chkGen.setOnClickListener(chkClick);
        chkTrivia.setOnClickListener(chkTriv);
        chkSecretShow.setOnClickListener(chkSecret);

        FontHelper.applyFont(getActivity(), root, FontHelper.FontType.FONT1);
        return root;
    }


    View.OnClickListener chkClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            callPostApi(view);

        }
    };
    View.OnClickListener chkTriv = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            callPostApi(view);

        }
    };

    View.OnClickListener chkSecret = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            callPostApi(view);

        }
    };

    /**
     * A CheckBox has already flipped its checked state before its click listener runs, so
     * isChecked here gives the new value the user chose.
     */
    private void callPostApi(View view){
        if (!Utility.isNetworkAvailable(mActivity)) {

            // Undo only the toggle of the checkbox that was clicked
            CheckBox clicked = (CheckBox) view;
            clicked.setChecked(!clicked.isChecked());
            NotConnectedPopupHelper.showGeneralPopup(mActivity, view,
                    getString(R.string.conn_failed),
                    getString(R.string.check_connection));

            return;
        }
        // Sends a full snapshot rather than the single change; e.g. unticking trivia while the
        // other two are ticked sends general=1, trivia=0, secret=1.
        callPostUserSettings(chkGen.isChecked(), chkTrivia.isChecked(), chkSecretShow.isChecked());

    }

    /**
     * Description: Call Webservice Api for post user settings
     *
     * @param isPUSHEnabled
     * @param isLiveTriviaAlert
     * @param isSecretShowEnabled
     */
    private void callPostUserSettings(final boolean isPUSHEnabled, final boolean isLiveTriviaAlert, final boolean isSecretShowEnabled) {
        PostUserSettings postUserSettings = new PostUserSettings();
        // Needs a stored numeric user_id; the empty-string default cannot be parsed as an integer.
        Integer userID = Integer.parseInt(MySharedPrefs.getPreferences("user_id", ""));

        postUserSettings.setuser_id(userID);
        // The request carries each setting as 1 or 0 rather than a boolean.
        if (isPUSHEnabled)
            postUserSettings.setIsPushEnabled(1);
        else
            postUserSettings.setIsPushEnabled(0);
        if (isLiveTriviaAlert)
            postUserSettings.setIsLiveTriviaAlert(1);
        else
            postUserSettings.setIsLiveTriviaAlert(0);
        if (isSecretShowEnabled)
            postUserSettings.setIsSecretShowEnabled(1);
        else
            postUserSettings.setIsSecretShowEnabled(0);


        // The progress indicator stays up until the callback, which stops it first on both the
        // valid and invalid paths.
        Progresss.start(mActivity);
        ServiceManager.instance().enqueue(postUserSettings, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response response) {
                Progresss.stop();
                if (response.isValid()) {
                    PostUserSettingsResponse postUserSettingsResponse = (PostUserSettingsResponse) response;
                    // Even a valid response can report a nonzero code with an auth-key message;
                    // that case logs out and skips saving the new settings.
                    if (postUserSettingsResponse.getCode() != 0 && postUserSettingsResponse.getMessage().toLowerCase().contains("invalid auth key"))
                        Logout.logout(mActivity);
                    else {
                        // Saving the values that were sent makes them the baseline that
                        // onCreateView and the failure rollback read later.
                        if (isPUSHEnabled)
                            MySharedPrefs.savePreferences("push_general_enabled", "1");
                        else
                            MySharedPrefs.savePreferences("push_general_enabled", "0");

                        if (isLiveTriviaAlert)
                            MySharedPrefs.savePreferences("push_trivia_enabled", "1");
                        else
                            MySharedPrefs.savePreferences("push_trivia_enabled", "0");

                        if (isSecretShowEnabled)
                            MySharedPrefs.savePreferences("push_secretshow_enabled", "1");
                        else
                            MySharedPrefs.savePreferences("push_secretshow_enabled", "0");
                    }
                } else {
                    // Restore the checkboxes to the last saved settings
                    chkTrivia.setChecked("1".equals(MySharedPrefs.getPreferences("push_trivia_enabled", "1")));
                    chkGen.setChecked("1".equals(MySharedPrefs.getPreferences("push_general_enabled", "1")));
                    chkSecretShow.setChecked("1".equals(MySharedPrefs.getPreferences("push_secretshow_enabled", "1")));
                    // The invalid response is still cast to PostUserSettingsResponse so the same
                    // auth-key check can trigger logout.
                    PostUserSettingsResponse postUserSettingsResponse = (PostUserSettingsResponse) response;
                    if (postUserSettingsResponse.getCode() != 0 && postUserSettingsResponse.getMessage().toLowerCase().contains("invalid auth key"))
                        Logout.logout(mActivity);

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a "Settings" screen view each time the fragment resumes, not only when it is
        // first created.
        mTracker = MyApplication.tracker();
        mTracker.setScreenName("Settings");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


}
