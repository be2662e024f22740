/*
 * Shows a promo screen for one show, with an optional audio promo player. The show's title,
 * description and promo URL arrive as intent extras. The audio player, its controls and the
 * "listen" label are used only when the promo URL matches Patterns.WEB_URL, and that same check
 * gates player creation, layout visibility and every transport button. Setup runs in a fixed
 * order: read extras, bind views and listeners, apply fonts, fill the text. The shared PromoPlayer
 * is stopped both on back press and on destroy.
 */
package com.bravizo.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.THENEWSJUNKIE.R;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.PromoPlayer;
import com.bravizo.helper.Utility;

public class SSPromoActivity extends AppCompatActivity {
    /**
     * Filled from intent extras by getDatafromIntent; promo_url is tested against Patterns.WEB_URL
     * in setup, in setData and in each player button listener.
     */
    String id, title, desc, promo_url;
    TextView txt_ads_header, txt_ads_sub_header, txt_ads_showTitle, txt_ads_showDesc, txt_listen, txtSignUp, txtWhatToGet;
    LinearLayout llay_promo_content;
    ImageView img_close;
    RelativeLayout rlay_promo_player;
    /**
     * Not assigned anywhere in this class, so PromoPlayer always receives the int default of 0.
     */
    int time;

    // Player
    private PromoPlayer myPlayer;
    private SeekBar secretShowProgressBar;
    private TextView showCurrentDurationLabel, showTotalDurationLabel;
    private ImageView btnPlayPause, btnBackword, btnForward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sspromo);

        // Extras must be read before bindviews, because bindviews tests promo_url to decide
        // whether to build the player; setData must come after bindviews, because it writes into
        // the bound views.
        getDatafromIntent();
        bindviews();
        applyFont();
        setData();
    }

    private void getDatafromIntent() {
        Intent i = getIntent();
        id = i.getStringExtra("secret_show_id");
        title = i.getStringExtra("secret_shows_name");
        desc = i.getStringExtra("secret_show_desc");
        promo_url = i.getStringExtra("secret_show_promo_url");
    }

    private void bindviews() {

        txt_ads_header = (TextView) findViewById(R.id.txt_ads_header);
        txt_ads_sub_header = (TextView) findViewById(R.id.txt_ads_sub_header);
        txt_ads_showTitle = (TextView) findViewById(R.id.txt_ads_showTitle);
        txt_ads_showDesc = (TextView) findViewById(R.id.txt_ads_showDesc);
        txt_listen = (TextView) findViewById(R.id.txt_listen);
        img_close = (ImageView) findViewById(R.id.img_close);
        llay_promo_content = (LinearLayout) findViewById(R.id.llay_promo_content);
        rlay_promo_player = (RelativeLayout) findViewById(R.id.rlay_promo_player);

        secretShowProgressBar = (SeekBar) findViewById(R.id.seekbar_player);
        btnPlayPause = (ImageView) findViewById(R.id.img_btnPlayPause);
        showCurrentDurationLabel = (TextView) findViewById(R.id.txt_current_duration);
        showTotalDurationLabel = (TextView) findViewById(R.id.txt_total_duration);

        btnBackword = (ImageView) findViewById(R.id.img_btnBackward);
        btnForward = (ImageView) findViewById(R.id.img_btnForward);

        txtSignUp = (TextView) findViewById(R.id.txtSignUp);
        txtWhatToGet = (TextView) findViewById(R.id.txtWhatToGet);

        // Opens the sign-up page in an external viewer only when a network is available, otherwise
        // shows the connection popup; the "HasSeenError" preference is reset to "false" only on
        // the launch path.
        txtSignUp.setOnClickListener(v -> {
            if (!Utility.isNetworkAvailable(SSPromoActivity.this)) {
                NotConnectedPopupHelper.showGeneralPopup(SSPromoActivity.this, null, getString(R.string.conn_failed), getString(R.string.check_connection));
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://signup.example/join"));
                startActivity(intent);
                MySharedPrefs.savePreferences("HasSeenError", "false");
            }


        });


        txtWhatToGet.setOnClickListener(v -> {


        });


        // Closing goes through onBackPressed, so the player is stopped on that path as well.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        llay_promo_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no browser is installed the click does nothing, so startActivity is never
                // reached without a handler.
                if (Utility.isBrowserInstalled(getPackageManager())) {
                    Intent promoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.promo.example"));
                    startActivity(promoIntent);
                }

            }
        });

        // Builds the player eagerly when the URL is valid; the null check keeps this to a single
        // instance.
        if (myPlayer == null && Patterns.WEB_URL.matcher(promo_url).matches()) {
            myPlayer = new PromoPlayer(this, secretShowProgressBar, promo_url, btnPlayPause, showCurrentDurationLabel, showTotalDurationLabel, time, rlay_promo_player, txt_listen, txt_ads_showDesc);
        }

        btnPlayPause.setOnClickListener(playPauseClick);
        btnForward.setOnClickListener(doForwardClick);
        btnBackword.setOnClickListener(doBackwardClick);

    }

    private void applyFont() {
        FontHelper.applyFont(this, txt_ads_header, FontHelper.FontType.FONT2);
        FontHelper.applyFont(this, txt_ads_sub_header, FontHelper.FontType.FONT2);
        FontHelper.applyFont(this, txt_ads_showTitle, FontHelper.FontType.FONT2);
        FontHelper.applyFont(this, txt_ads_showDesc, FontHelper.FontType.FONT1);


    }

    private void setData() {
        txt_ads_showTitle.setText(title);
        txt_ads_showDesc.setText(desc);

        // With a valid URL the description is limited by screen size: below 4.4 it gets 2 lines,
        // above 5.5 it gets 5, and a 5.0 display matches neither branch and keeps the layout's
        // value. Without a valid URL the player and label are hidden and the description gets 5
        // lines.
        if (Patterns.WEB_URL.matcher(promo_url).matches()) {

            if (Utility.getDisplaySize(this) < 4.4)
                txt_ads_showDesc.setMaxLines(2);

            if (Utility.getDisplaySize(this) > 5.5)
                txt_ads_showDesc.setMaxLines(5);

            rlay_promo_player.setVisibility(View.VISIBLE);
            txt_listen.setVisibility(View.VISIBLE);
        } else {

            rlay_promo_player.setVisibility(View.GONE);
            txt_listen.setVisibility(View.GONE);
            txt_ads_showDesc.setMaxLines(5);


        }

    }


    /**
     * Ignores clicks when the URL is invalid. If a player exists it toggles play state; otherwise
     * this first click only constructs the player and does not toggle it.
     */
    View.OnClickListener playPauseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Patterns.WEB_URL.matcher(promo_url).matches())
                return;

            if (myPlayer != null) {
                myPlayer.togglePlay();
            } else {
                myPlayer = new PromoPlayer(SSPromoActivity.this, secretShowProgressBar, promo_url, btnPlayPause, showCurrentDurationLabel, showTotalDurationLabel, time, rlay_promo_player, txt_listen, txt_listen);
            }
        }
    };


    /**
     * Seeks only when a player exists and the URL is valid; otherwise the click is a no-op.
     */
    View.OnClickListener doForwardClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (myPlayer != null && Patterns.WEB_URL.matcher(promo_url).matches()) {
                myPlayer.seekForward();
            }
        }
    };

    /**
     * Same guard as forward seeking: both a player and a valid URL are required.
     */
    View.OnClickListener doBackwardClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (myPlayer != null && Patterns.WEB_URL.matcher(promo_url).matches()) {
                myPlayer.seekBackword();
            }
        }
    };

    /**
     * Stops playback before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (myPlayer != null) {
            myPlayer.stop();
        }
        finish();
    }

    /**
     * Stops the player again for exits that skip onBackPressed; after a back press stop is reached
     * twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myPlayer != null) {
            myPlayer.stop();
        }
    }
}
