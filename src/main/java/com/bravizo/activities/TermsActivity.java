/*
 * Shows a web page whose title and URL come from the launching Intent, with a back label and a
 * share icon that opens the same URL outside the app. With no network a popup is shown after a
 * short delay and nothing is loaded; otherwise the WebView is set up and loaded behind a progress
 * indicator that the page-finished or error callback stops. Each resume sends a screen view, named
 * from the title, to the analytics tracker.
 */
package com.bravizo.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bravizo.MyApplication;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.Utility;

import java.util.Timer;
import java.util.TimerTask;

public class TermsActivity extends Activity {

    WebView webView;
    String title, url;
    private TextView txtTitle;
    private ImageView imgRightIcon;
    private ImageView imgMenu;
    private TextView txtMenu;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        imgRightIcon = (ImageView) findViewById(R.id.imgHome);
        setBackIcon();

        txtMenu = (TextView) findViewById(R.id.txtMenu);
        txtMenu.setBackgroundResource(R.drawable.selector);

        txtMenu.setOnClickListener(backClick);

        // The right icon serves as a share button; its click opens url through ACTION_VIEW.
        imgRightIcon.setImageResource(R.drawable.ic_share);
        imgRightIcon.setOnClickListener(rightIconClick);


        txtTitle = (TextView) findViewById(R.id.txtTitle);


        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        txtTitle.setText(title);
        FontHelper.applyFont(this, txtTitle, FontHelper.FontType.FONT1);

        webView = (WebView) findViewById(R.id.wvTerms);


        // Offline, the page is never loaded and Progresss is never started, so nothing needs
        // stopping.
        if (!Utility.isNetworkAvailable(this)) {
            showPopup();

        } else {
            initWebView(url);
        }


    }

    private void setBackIcon()
    {
        final float scale = getResources().getDisplayMetrics().density;
        int pixelsW = (int) (14 * scale);
        int pixelsH = (int) (24 * scale);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(pixelsW, pixelsH);
        lp.setMargins(15, 0, 0, 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imgMenu.setLayoutParams(lp);
        imgMenu.setImageResource(R.drawable.ic_calender_leftarow);
    }


    private void showPopup() {
        // The TimerTask runs on the Timer's background thread, so after 500 ms the popup is posted
        // back to the UI thread with runOnUiThread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    public void run() {
                        com.bravizo.helper.NotConnectedPopupHelper.showGeneralPopup(
                                TermsActivity.this,
                                txtTitle,
                                getString(R.string.conn_failed),
                                getString(R.string.check_connection));
                    }
                });

            }

        }, 500);
    }


    private void initWebView(String url) {
        // Started here and stopped in onPageFinished or onReceivedError, whichever fires.
        Progresss.start(this);

        // Scale 1 together with wide viewport and overview mode fits the page width to the screen,
        // and built-in zoom lets the user enlarge it.
        webView.setInitialScale(1);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setScrollbarFadingEnabled(true);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);

        webView.requestFocus(View.FOCUS_DOWN);
        webView.loadUrl(url);


        webView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // Returning the default result lets the WebView load links itself instead of
                // handing them to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Progresss.stop();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                // Stops the indicator on a load error as well, so it does not stay on screen.
                Progresss.stop();
            }

        });
    }

    /**
     * Right icon click
     */
    View.OnClickListener rightIconClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Skips the launch when the Intent carried no "url" extra.
            if (url != null) {

                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(in);
            }
        }
    };


    /**
     * Back click
     */
    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Ends the activity directly rather than going through onBackPressed.
            finish();
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        Tracker tracker = MyApplication.tracker();

        // The match is case-sensitive: a title such as "Terms of Use" is reported as "Terms &
        // Conditions", and any other title is reported as it is.
        if (title.contains("Term")) {
            tracker.setScreenName("Terms & Conditions");
        } else {
            tracker.setScreenName(title);
        }


        tracker.send(new HitBuilders.ScreenViewBuilder().build());


    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
