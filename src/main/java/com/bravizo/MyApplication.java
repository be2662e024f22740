/*
 * Sets up process-wide services when the app starts, then serves as a shared holder for state that
 * screens read and write through the static instance. onCreate stores the instance, configures the
 * Google Analytics tracker, starts OneSignal notifications, configures the Universal Image Loader
 * cache and installs a default uncaught-exception handler. Quiz details, API timing values, score
 * data and score listeners are instance fields, while recording, click and media-player state are
 * static fields. Play-click listeners are collected in a list and notified together. Hiding all of
 * the app's UI sets firstTime back to true.
 */
package com.bravizo;

import android.media.MediaPlayer;
import android.util.Log;

import com.garrinix.framework.app.AQApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.bravizo.helper.ExceptionHandler;
import com.bravizo.helper.OnPlayClickListener;
import com.bravizo.helper.OtherUserScoreListener;
import com.bravizo.helper.UserScoreListener;
import com.bravizo.request_response.QuizDetail;
import com.bravizo.request_response.UserScoreData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.onesignal.OneSignal;

import java.util.ArrayList;

public class MyApplication extends AQApplication {
    /**
     * Assigned at the start of onCreate, so it is null for any code that runs before the
     * application is created.
     */
    public static MyApplication myApp;
    public UserScoreListener userScoreListener = null;
    public OtherUserScoreListener otherUserScoreListener = null;
    private QuizDetail quizDetail;
    private long MilisecondsonApiCall;
    private long MilisecondsonApiResponse;
    static boolean isRecording;
    private UserScoreData userScoreData;
    /**
     * Created lazily by the first registerPlayClick call; while it is null,
     * sendBroadcastOfPlayClick returns without doing anything.
     */
    private ArrayList<OnPlayClickListener> playClickListeners;
    public static boolean hasClicked;
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    public static MediaPlayer player;
    public static boolean paused;
    public static String currentPlayingShowID;
    private String otherUserId;
    private UserScoreData otherUserScoreData;
    public static int bufferSize;
    private boolean giftSuccess = false;
    /**
     * Starts as true and is set back to true by onTrimMemory whenever the UI is hidden, so a
     * caller that sets it to false sees false only until the app next goes to the background.
     */
    private boolean firstTime = true;


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup so that getInstance returns this object for everything that
        // runs afterwards.
        myApp = this;

        // The exception handler is installed last, so an exception thrown by analytics, OneSignal
        // or image-loader setup here still reaches the previous default handler.
        initializeAnalytic();
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        initialize();

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
                this));

    }

    private void initialize() {

        // The memory cache is 5 × 1048576 bytes (5 MiB) and the disk cache is 50 × 1048576 bytes
        // (50 MiB). The downloader uses a 20000 ms connect timeout and a 30000 ms read timeout.
        // Only one decoded size of each image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(5 * 1048576).diskCacheSize(50 * 1048576)
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 20000, 30000))
                .build();

        // Initialize ImageLoader with created configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns the instance stored in onCreate, or null if onCreate has not run yet.
     */
    public static MyApplication getInstance() {
        return myApp;
    }

    public QuizDetail getQuizDetail() {
        return quizDetail;
    }

    public void setQuizDetail(QuizDetail quizDetail) {
        this.quizDetail = quizDetail;
    }


    public long getMilisecondsonApiCall() {
        return MilisecondsonApiCall;
    }

    public void setMilisecondsonApiCall(long milisecondsonApiCall) {
        MilisecondsonApiCall = milisecondsonApiCall;
    }

    public long getMilisecondsonApiResponse() {
        return MilisecondsonApiResponse;
    }

    public void setMilisecondsonApiResponse(long milisecondsonApiResponse) {
        MilisecondsonApiResponse = milisecondsonApiResponse;
    }

    public static boolean getisRecording() {
        return isRecording;
    }

    public static void setisRecording(boolean isRecording) {
        MyApplication.isRecording = isRecording;
    }

    public UserScoreData getUserScoreData() {
        return userScoreData;
    }

    public void setUserScoreData(UserScoreData userScoreData) {
        this.userScoreData = userScoreData;
    }

    /**
     * Duplicates are not checked, so a listener registered twice is called twice per broadcast.
     * Listeners are held strongly and are never removed here.
     */
    public void registerPlayClick(OnPlayClickListener listener) {
        if (playClickListeners == null) {
            playClickListeners = new ArrayList<OnPlayClickListener>();
        }
        this.playClickListeners.add(listener);
    }

    /**
     * Calls the listeners by index in registration order. An exception from one listener is caught
     * and dropped, so the later listeners are still called.
     */
    public void sendBroadcastOfPlayClick() {
        if (playClickListeners == null) {
            return;
        }

        for (int i = 0; i < playClickListeners.size(); i++) {
            try {
                playClickListeners.get(i).onPlayClick();

            } catch (Exception e) {
            }
        }

    }

    public static GoogleAnalytics analytics() {
        return analytics;
    }

    public static Tracker tracker() {
        return tracker;
    }

    /**
     * Fills the static analytics and tracker fields, which the static getters return as null until
     * this has run. The tracker reports exceptions, collects the advertising ID and tracks
     * activities automatically.
     */
    private void initializeAnalytic() {
        super.onCreate();
        analytics = GoogleAnalytics.getInstance(this);
        analytics.getLogger().setLogLevel(Logger.LogLevel.INFO);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

    }

    public static boolean isHasClicked() {
        return hasClicked;
    }

    public static void setHasClicked(boolean hasClicked) {
        MyApplication.hasClicked = hasClicked;
    }

    /**
     * Only stores and returns the shared reference; creating, pausing and releasing the player are
     * left to callers.
     */
    public static MediaPlayer getPlayer() {
        return player;
    }

    public static void setPlayer(MediaPlayer player) {
        MyApplication.player = player;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void setPaused(boolean paused) {
        MyApplication.paused = paused;
    }

    public static String getCurrentPlayingShowID() {
        return currentPlayingShowID;
    }

    public static void setCurrentPlayingShowID(String currentPlayingShowID) {
        MyApplication.currentPlayingShowID = currentPlayingShowID;
    }

    public UserScoreListener getUserScoreListener() {
        return userScoreListener;
    }

    public void setUserScoreListener(UserScoreListener userScoreListener) {
        this.userScoreListener = userScoreListener;
    }

    public OtherUserScoreListener getOtherUserScoreListener() {
        return otherUserScoreListener;
    }

    public void setOtherUserScoreListener(OtherUserScoreListener otherUserScoreListener) {
        this.otherUserScoreListener = otherUserScoreListener;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public UserScoreData getOtherUserScoreData() {
        return otherUserScoreData;
    }

    public void setOtherUserScoreData(UserScoreData otherUserScoreData) {
        this.otherUserScoreData = otherUserScoreData;
    }

    public boolean getGiftSuccess() {
        return giftSuccess;
    }

    public void setGiftSuccess(boolean giftSuccess) {
        this.giftSuccess = giftSuccess;
    }

    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    /**
     * Every level is passed to the superclass first. Only TRIM_MEMORY_UI_HIDDEN, which is raised
     * when all of the app's UI is hidden, is treated as going to the background and resets
     * firstTime.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Log.d("QuizApp", "##### App In Background");
            MyApplication.getInstance().setFirstTime(true);
        }
    }
}
