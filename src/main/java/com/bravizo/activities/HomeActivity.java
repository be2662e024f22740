/*
 * Hosts the main screen: one content frame whose fragment is swapped by the top-left button, the
 * back key and activity results, with a sliding side menu holding the navigation fragment.
 * onCreate shows the login or home fragment depending on whether an auth key is stored, then
 * builds the menu. After that, navigation state is read from
 * HomeNavFragment.newInstance().whichFragment, together with submissionFragment and
 * backPressCount. System results and permission callbacks are passed on to whichever fragment
 * fills the content frame, chosen by its type. setMenuAsBack and setBackAsMenu switch the top-left
 * button between opening the menu and returning home.
 */
package com.bravizo.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.bravizo.MyApplication;
import com.bravizo.fragments.DispatchFragment;
import com.bravizo.fragments.HomeFragment;
import com.bravizo.fragments.HomeNavFragment;
import com.bravizo.fragments.InterviewsFragment;
import com.bravizo.fragments.LoginFragment;
import com.bravizo.fragments.NotificationFragment;
import com.bravizo.fragments.PodcastFragment;
import com.bravizo.fragments.RegisterFragment;
import com.bravizo.fragments.ScoreboardFragment;
import com.bravizo.fragments.SecretShowsFragment;
import com.bravizo.fragments.SubmissionFragment;
import com.bravizo.fragments.UsersFragment;
import com.bravizo.helper.AudioPermissionsGrantedCallback;
import com.bravizo.helper.AudioWiget;
import com.bravizo.helper.CameraPermissionsGrantedCallback;
import com.bravizo.helper.CancelRecordingHelper;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.Logout;
import com.bravizo.helper.MyPlayerHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.OnCancelRecordingListener;
import com.bravizo.helper.OnDispatchResponseListener;
import com.bravizo.helper.StoragePermissionsGrantedCallback;
import com.bravizo.helper.TimeCounter;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.PostMarkTShirt;
import com.bravizo.request_response.PostMarkTShirtResponse;
import com.bravizo.request_response.UserScoreData;
import com.onesignal.OneSignal;

/**
 * Joins the sliding-menu fragment activity with the recording-cancel, dispatch and three
 * permission callback interfaces, so helpers and fragments can report back to this activity.
 */
public class HomeActivity extends SlidingFragmentActivity implements OnCancelRecordingListener, OnDispatchResponseListener,
        CameraPermissionsGrantedCallback, AudioPermissionsGrantedCallback, StoragePermissionsGrantedCallback {

    private ImageView imgMenu;
    private ImageView imgHome;
    private TextView txtTitle;
    Tracker mTracker;
    private TextView txtMenu;
    private SlidingMenu menu;
    RelativeLayout rlay_main;
    String firstTime = "JobsFirstTime";
    public boolean isPlayShown = false;
    public TimeCounter timeCounter;

    Fragment targetFragment;
    /**
     * Holds the last value passed to updateWhichFragment; onBackPressed checks it for 21 to return
     * to DispatchFragment instead of home.
     */
    int submissionFragment = 0;
    /**
     * While true, a back press at top level (whichFragment 0) does nothing instead of counting
     * toward exit.
     */
    public boolean isViewingImage = false;
    /**
     * Press-twice-to-exit counter. The first back press at top level sets it to 1, and the next
     * one finishes the activity. Closing the menu by back, toggle, backClick and going home all
     * reset it to 0.
     */
    int backPressCount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait before the superclass and layout are set up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setTitle(R.string.hello_world);
        // An empty stored auth key sends the user to login; any non-empty key opens the home
        // fragment.
        if (MySharedPrefs.getPreferences("x_auth_key", "").length() < 1) {
            targetFragment = LoginFragment.newInstance();
        } else {
            targetFragment = HomeFragment.newInstance();
        }

        // Sends the stored user id to OneSignal as the UserId tag; skipped when no id is saved.
        if (!MySharedPrefs.getPreferences("user_id", "").equals("")) {
            OneSignal.sendTag("UserId", MySharedPrefs.getPreferences("user_id", ""));
        }
        setContentView(R.layout.activity_home);
        rlay_main = (RelativeLayout) findViewById(R.id.rlay_main);
        Utility.getSoftButtonsBarSize(HomeActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams frame_params = new FrameLayout.LayoutParams(
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
        }


        // set the Behind View
        setBehindContentView(R.layout.menu_frame);

        // Has to follow setContentView, because it finds the top-bar views by id and wires their
        // listeners.
        bindViews();

        // Replace drops any fragment already in the content frame and shows the one chosen above.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, targetFragment).commit();

        // customize the SlidingMenu
        menu = getSlidingMenu();
        // Shadow width, the content offset while the menu is open, and how strongly the menu
        // fades.
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);

        // The navigation fragment is added to the menu frame behind the content, not replaced, and
        // is put on the back stack.
        HomeNavFragment homeNavFragment = HomeNavFragment.newInstance();
        FragmentTransaction transection = getSupportFragmentManager().beginTransaction();
        transection.add(R.id.menu_frame, homeNavFragment);
        transection.addToBackStack(null);
        transection.commit();
    }


    /**
     * Back handling runs in priority order. It ignores the key while DispatchFragment reports an
     * image being viewed, then closes an open menu. Next it handles whichFragment 11, then any
     * other non-zero value, and finally the top level (0), where a recording or the exit counter
     * decides.
     */
    @Override
    public void onBackPressed() {

        if (DispatchFragment.newInstance().isViewingImage) {
            return;
        }
        if (menu.isMenuShowing()) {
            backPressCount = 0;
            menu.showContent();
        } else {

            // Value 11 keeps the current content and only refetches the score and shows the home
            // fragment's main view; whichFragment is not reset here.
            if (HomeNavFragment.newInstance().whichFragment == 11) {
                HomeFragment.newInstance().getUserScoreApi();
                HomeFragment.newInstance().showMainView();
            } else if (HomeNavFragment.newInstance().whichFragment != 0) {
                Fragment fragment = null;
                // Signed-in users go to DispatchFragment when submissionFragment is 21, otherwise
                // home with the menu button restored. Without an auth key the login screen is
                // shown and navigation resets to 0.
                if (MySharedPrefs.getPreferences("x_auth_key", "").length() != 0) {
                    if (submissionFragment == 21) {
                        fragment = DispatchFragment.newInstance();
                    } else {
                        fragment = HomeFragment.newInstance();
                        backPressCount = 0;
                        HomeNavFragment.newInstance().whichFragment = 0;
                        setBackAsMenu();
                    }
                } else {
                    fragment = LoginFragment.newInstance();
                    HomeNavFragment.newInstance().whichFragment = 0;
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            } else if (!isViewingImage) {
                // An active recording is not dropped on back. The popup gets this activity as its
                // listener, whose onCancelRecording stops the recorder and finishes.
                if (MyApplication.getisRecording()) {
                    CancelRecordingHelper.showCancelRecordingPopup(HomeActivity.this, txtTitle, getString(R.string.want_cancel_recording), HomeActivity.this);
                } else {
                    // Example: the first press moves backPressCount from 0 to 1 and shows a toast.
                    // A second press, with no toggle or home navigation in between, stops any
                    // recording and finishes.
                    if (backPressCount > 0) {
                        stopWiget();
                        finish();
                    } else {
                        backPressCount++;
                        Utility.showToast(this, "Press Once More to Exit.");
                    }
                }
            }
        }

    }

    /**
     * Default listener of the top-left text button; setBackAsMenu puts it back after setMenuAsBack
     * has replaced it.
     */
    View.OnClickListener menuClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggle();
        }
    };

    /**
     * Overrides the sliding activity's toggle. Every menu open or close also resets the exit
     * counter, hides the keyboard and stops an active recording before flipping the menu.
     */
    @Override
    public void toggle() {
        backPressCount = 0;
        Utility.hideKeyBoard(HomeActivity.this);
        stopWiget();
        if (menu.isMenuShowing()) {
            menu.showContent();
        } else {
            menu.showMenu();
        }
    }

    /**
     * Installed by setMenuAsBack. It always shows HomeFragment, resets whichFragment and the exit
     * counter, then restores the menu icon and listener.
     */
    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Fragment fragment = null;
            fragment = HomeFragment.newInstance();
            backPressCount = 0;
            HomeNavFragment.newInstance().whichFragment = 0;
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            setBackAsMenu();
        }
    };

    /**
     * Acts only while the title reads Home, ignoring case. It then shows NotificationFragment,
     * sets whichFragment to 22 and turns the top-left button into a back button. Under any other
     * title the tap does nothing.
     */
    View.OnClickListener SettingClk = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txtTitle.getText().toString().equalsIgnoreCase("Home")) {
                Fragment fragment = null;
                HomeNavFragment.newInstance().whichFragment = 22;
                fragment = NotificationFragment.newInstance();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                setMenuAsBack();
            }
        }
    };

    /**
     * Stops the recorder only while the application flags a recording, then clears the flag, so a
     * second call does nothing.
     */
    public void stopWiget() {
        if (MyApplication.getisRecording()) {
            AudioWiget.getAudioWiget(null, null, null).stopRecording();
            MyApplication.setisRecording(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void bindViews() {
        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        txtMenu = (TextView) findViewById(R.id.txtMenu);
        imgHome = (ImageView) findViewById(R.id.imgHome);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        FontHelper.applyFont(this, txtTitle, FontHelper.FontType.FONT1);

        // Only txtMenu and imgHome get click listeners; imgMenu just shows the menu or back icon.
        txtMenu.setOnClickListener(menuClick);
        imgHome.setOnClickListener(SettingClk);
    }


    /**
     * A resource id of 0 hides the right-hand icon; any other id is loaded into it and made
     * visible.
     */
    public void setTitleTextAndIcon(String title, int rID) {
        txtTitle.setText(title);
        if (rID == 0) {
            imgHome.setVisibility(View.GONE);
        } else {
            imgHome.setVisibility(View.VISIBLE);
            imgHome.setImageResource(rID);
        }
    }

    /**
     * Turns the top-left button into a return-home button with a left-arrow icon; setBackAsMenu
     * reverses both.
     */
    public void setMenuAsBack() {
        txtMenu.setOnClickListener(null);
        txtMenu.setOnClickListener(backClick);
        imgMenu.setImageResource(R.drawable.ic_calender_leftarow);
    }

    public void setBackAsMenu() {
        txtMenu.setOnClickListener(null);
        txtMenu.setOnClickListener(menuClick);
        imgMenu.setImageResource(R.drawable.ic_menu);
    }

    /**
     * Sets both navigation markers to the same value: whichFragment drives most back handling,
     * while submissionFragment is checked only for 21.
     */
    public void updateWhichFragment(int value) {
        HomeNavFragment.newInstance().whichFragment = value;
        submissionFragment = value;
    }

    /**
     * Every attached fragment first receives the raw result. Then certain request codes are sent
     * again to the fragment in the content frame through its onResult, or start work in this
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);

        // image picked from gallery or camera
        if (requestCode == 301
                || requestCode == 302) {
            // Only HomeFragment and RegisterFragment take these results; any other content
            // fragment ignores them here.
            Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (mainFragment != null) {
                if (mainFragment instanceof HomeFragment) {
                    HomeFragment homeFragment = (HomeFragment) mainFragment;
                    homeFragment.onResult(requestCode, resultCode, data);
                } else if (mainFragment instanceof RegisterFragment) {
                    RegisterFragment registerFragment = (RegisterFragment) mainFragment;
                    registerFragment.onResult(requestCode, resultCode, data);
                }
            }
        }
        // audio recording results
        if (requestCode == 101
                || requestCode == 201
                || requestCode == 102) {
            Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            Log.v("\t========> ", mainFragment != null ? mainFragment.getClass().getName() : "null");
            // If the content frame no longer holds DispatchFragment, the result goes nowhere and
            // navigation resets to top level.
            if (mainFragment != null && mainFragment instanceof DispatchFragment) {
                DispatchFragment dispatchFragment = (DispatchFragment) mainFragment;
                dispatchFragment.onResult(requestCode, resultCode, data);
            } else {
                HomeNavFragment.newInstance().whichFragment = 0;
            }

        }

        // T-shirt marked
        if (requestCode == 401) {
            callMarkTShirtApi();

        }
        // On RESULT_OK the content switches to login and navigation resets; any other result code
        // leaves the screen as it is.
        if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                HomeNavFragment.newInstance().whichFragment = 0;
                LoginFragment loginFragment = LoginFragment.newInstance();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, loginFragment).commit();
            }
        }
    }

    /**
     * Posts the request only when the stored user id is non-zero. On success it copies the
     * returned T-shirt and prize fields into the application's UserScoreData.
     */
    private void callMarkTShirtApi() {
        String userId = MySharedPrefs.getPreferences("user_id", "");
        // Example: a stored "" becomes "0", parses to 0 and sends nothing; a stored "42" posts
        // with user id 42.
        int USERID = Integer.parseInt(userId.length() > 0 ? userId : "0");
        if (USERID != 0) {
            PostMarkTShirt postMarkTShirt = new PostMarkTShirt();
            postMarkTShirt.setUser_id(USERID);
            ServiceManager.instance().enqueue(postMarkTShirt, new ServiceManager.ServiceListener() {
                @Override
                public void onComplete(Response response) {
                    if (response.isValid()) {
                        {
                            PostMarkTShirtResponse tShirtResponse = (PostMarkTShirtResponse) response;
                            if (tShirtResponse.getErrorCode() == 0) {
                                UserScoreData userScore = MyApplication.getInstance().getUserScoreData();
                                userScore.setIsTShirt(tShirtResponse.getIsTShirt());
                                userScore.setTShirtname(tShirtResponse.getTShirtname());
                                userScore.setTShirtUrl(tShirtResponse.getTShirtUrl());
                                userScore.setIsPrize(tShirtResponse.getIsPrize());

                                // The home score display is refreshed only while navigation is at
                                // top level.
                                if (HomeNavFragment.newInstance().whichFragment == 0) {
                                    HomeFragment.newInstance().setScore();
                                }
                            } else
                                Toast.makeText(HomeActivity.this, tShirtResponse.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // For an invalid response, an error message containing "invalid auth key",
                        // in any case, logs the user out. Other messages are not shown.
                        PostMarkTShirtResponse tShirtResponse = (PostMarkTShirtResponse) response;

                        if (tShirtResponse.getErrorCode() == 0) {

                        } else {
                            if (tShirtResponse.getErrorMessage().toLowerCase().contains("invalid auth key")) {
                                Logout.logout(HomeActivity.this);
                            }
                        }
                    }
                }
            });
        }

    }




    /**
     * Callback from the cancel-recording popup: stops the recorder and closes the activity.
     */
    @Override
    public void onCancelRecording() {
        stopWiget();
        this.finish();
    }

    /**
     * Only at top level, shows the dispatch count from the shared score data on the home fragment
     * and refetches the score. Any exception thrown on the way is caught and ignored.
     */
    @Override
    public void onDispatch() {
        try {
            if (HomeNavFragment.newInstance().whichFragment == 0) {
                HomeFragment.newInstance().txtDispatch.setText("Dispatches sent: " + MyApplication.getInstance().getUserScoreData().getNoOfDispatches());
                HomeFragment.newInstance().getUserScoreApi();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Permission callbacks go to the fragment in the content frame according to its type; a
     * fragment of any other type gets nothing.
     */
    @Override
    public void cameraPermissionsSuccess() {
        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (mainFragment instanceof HomeFragment)
            ((HomeFragment) mainFragment).proceedOpeningDialogs();
        if (mainFragment instanceof DispatchFragment)
            ((DispatchFragment) mainFragment).permissionsGranted();
    }

    /**
     * Each listed fragment type starts its own audio dispatch recording when it is the current
     * content.
     */
    @Override
    public void audioPermissionsSuccess() {

        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (mainFragment instanceof HomeFragment)
            ((HomeFragment) mainFragment).recordAudioDispatch();
        if (mainFragment instanceof PodcastFragment)
            ((PodcastFragment) mainFragment).recordAudioDispatch();
        if (mainFragment instanceof ScoreboardFragment)
            ((ScoreboardFragment) mainFragment).recordAudioDispatch();
        if (mainFragment instanceof SecretShowsFragment)
            ((SecretShowsFragment) mainFragment).recordAudioDispatch();
        if (mainFragment instanceof SubmissionFragment)
            ((SubmissionFragment) mainFragment).recordAudioDispatch();
        if (mainFragment instanceof UsersFragment)
            ((UsersFragment) mainFragment).recordAudioDispatch();
    }

    /**
     * For SecretShowsFragment and InterviewsFragment the string picks the action:
     * check_downloaded, check_delete or start_download, and any other string does nothing.
     * DispatchFragment ignores the string.
     */
    @Override
    public void storagePermissionsSuccessType(String permission) {
        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (mainFragment instanceof SecretShowsFragment) {
            if (permission.equals("check_downloaded")) {
                ((SecretShowsFragment) mainFragment).checkIsDownloaded();
            } else if (permission.equals("check_delete")) {
                ((SecretShowsFragment) mainFragment).deletePermissionGranted();
            } else if (permission.equals("start_download")) {
                ((SecretShowsFragment) mainFragment).startDownloadonPermissionGranted();
            }

        } else if (mainFragment instanceof DispatchFragment)
            ((DispatchFragment) mainFragment).permissionsGranted();
        else if (mainFragment instanceof InterviewsFragment) {
            if (permission.equals("check_downloaded")) {
                ((InterviewsFragment) mainFragment).checkIsDownloaded();
            } else if (permission.equals("check_delete")) {
                ((InterviewsFragment) mainFragment).deletePermissionGranted();
            } else if (permission.equals("start_download")) {
                ((InterviewsFragment) mainFragment).startDownloadonPermissionGranted();
            }
        }

    }

    public HomeNavFragment.OnNextTriviaListener onNextTriviaListener;


    /**
     * Before teardown, saves the player's current position for the playing show through
     * MyPlayerHelper.saveHistory. This is skipped when the show id is null or empty.
     */
    @Override
    public void onDestroy() {

        if (MyApplication.getInstance().getCurrentPlayingShowID() != null) {
            if (MyApplication.getInstance().getCurrentPlayingShowID().length() > 0) {
                String currshowID = MyApplication.getInstance().getCurrentPlayingShowID();
                int currtime = MyApplication.getInstance().getPlayer().getCurrentPosition();
                MyPlayerHelper.saveHistory(currshowID, currtime);
            }
        }
        Log.e("HomeActivity", "inside on destroy");
        super.onDestroy();

    }

}
