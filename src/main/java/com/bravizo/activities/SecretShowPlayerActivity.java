/*
 * Plays one show, taken from the path passed in the launching Intent, on a screen with an image
 * pager, a seek bar and play/pause, forward and backward buttons. onCreate reads the show's
 * details from the Intent, binds views and listeners, fills the header, puts a ViewPagerAdapter
 * over the passed SeeItNow list with a circle indicator, then builds a MyPlayer. Before switching,
 * the position of the app-wide player is saved under the show ID that was playing, and the
 * app-wide current ID is set to this show. The button handlers only pass clicks on to the MyPlayer
 * instance.
 */
package com.bravizo.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.THENEWSJUNKIE.R;
import com.bravizo.MyApplication;
import com.bravizo.adapter.ViewPagerAdapter;
import com.bravizo.helper.MyPlayer;
import com.bravizo.helper.MyPlayerHelper;
import com.bravizo.helper.SimpleDateFormater;
import com.bravizo.request_response.SeeItNow;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class SecretShowPlayerActivity extends FragmentActivity {

    private ViewPager viewPager;
    private ViewPagerAdapter mAdapter;
    private CirclePageIndicator circularIndicator;

    private ImageView btnPlayPause, btnForward, btnBackword;
    private SeekBar secretShowProgressBar;
    private TextView showCurrentDurationLabel, showTotalDurationLabel;
    private TextView txtSecretShowTitle, txt_secretshow_date;
    private String[] secretShowImagesUrls;

    private String secretShowName, secretShowDate, secretShowPath, secretShowDesc, secretShowID;

    private boolean isFirstTime = true;
    private ArrayList<SeeItNow> seeItNowArrayList;
    private MyPlayer myPlayer;
    ImageView imgHome, imgMenu;
    TextView txtMenu, txtTitle;
    /**
     * Start position handed to MyPlayer, read from MyPlayerHelper history for this show ID in
     * playSecretShow.
     */
    int time;

    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        setContentView(R.layout.activity_secret_show_player);

        // Must run before bindViews, which reads secretShowName and secretShowDate to fill the
        // header labels; views in turn must be bound before setBackIcon and setTitleTextAndIcon
        // touch them.
        getPreviousField();
        bindViews();
        setBackIcon();
        setTitleTextAndIcon("Now Playing", 0);
        // seeItNowArrayList stays null when the launching Intent lacks the "seeitnowobject" extra,
        // and is passed to the adapter as it is.
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), seeItNowArrayList);
        viewPager.setAdapter(mAdapter);
        circularIndicator.setViewPager(viewPager);
        circularIndicator.setFillColor(Color.RED);
        // Runs last so the seek bar, labels and play button handed to MyPlayer are already bound.
        playSecretShow();


    }

    private void getPreviousField() {

        // The five string extras are read only when the list extra is present; otherwise every one
        // of these fields stays null.
        if (getIntent().hasExtra("seeitnowobject")) {
            seeItNowArrayList = (ArrayList<SeeItNow>) getIntent().getSerializableExtra("seeitnowobject");
            secretShowPath = getIntent().getStringExtra("secret_show_url");
            secretShowName = getIntent().getStringExtra("secret_shows_name");
            secretShowDesc = getIntent().getStringExtra("secret_show_desc");
            secretShowDate = getIntent().getStringExtra("secret_show_date");
            secretShowID = getIntent().getStringExtra("secret_show_id");
        }
    }

    private void setBackIcon()
    {
        // Converts a 14 by 24 dp size to pixels, so at density 2.0 the icon is 28 by 48 px; the 15
        // left margin is raw pixels and is not scaled.
        final float scale = getResources().getDisplayMetrics().density;
        int pixelsW = (int) (14 * scale);
        int pixelsH = (int) (24 * scale);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(pixelsW, pixelsH);
        lp.setMargins(15, 0, 0, 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imgMenu.setLayoutParams(lp);
        imgMenu.setImageResource(R.drawable.ic_calender_leftarow);
    }

    public void setTitleTextAndIcon(String title, int iconResId) {
        txtTitle.setText(title);

        // Zero means no icon, so the right-hand image is removed from layout with GONE rather than
        // left blank.
        if (iconResId == 0){
            imgHome.setVisibility(View.GONE);
        }
        else {
            imgHome.setVisibility(View.VISIBLE);
            imgHome.setImageResource(iconResId);
        }

    }

    private void bindViews() {

        imgHome = (ImageView) findViewById(R.id.imgHome);
        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        txtMenu = (TextView) findViewById(R.id.txtMenu);
        txtTitle = (TextView) findViewById(R.id.txtTitle);

        txtSecretShowTitle = (TextView) findViewById(R.id.txt_secretshow_title);
        txt_secretshow_date = (TextView) findViewById(R.id.txt_secretshow_date);

        btnPlayPause = (ImageView) findViewById(R.id.img_btnPlayPause);
        showCurrentDurationLabel = (TextView) findViewById(R.id.txt_current_duration);
        showTotalDurationLabel = (TextView) findViewById(R.id.txt_total_duration);
        btnBackword = (ImageView) findViewById(R.id.img_btnBackward);
        btnForward = (ImageView) findViewById(R.id.img_btnForward);
        viewPager = (ViewPager) findViewById(R.id.pager);
        circularIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        secretShowProgressBar = (SeekBar) findViewById(R.id.seekbar_player);

        // The listener fields are set by field initializers when the activity is constructed, so
        // they are already non-null when attached here.
        txtMenu.setOnClickListener(backClick);
        btnPlayPause.setOnClickListener(playPauseClick);
        btnForward.setOnClickListener(doForwardClick);
        btnBackword.setOnClickListener(doBackwardClick);

        // Only the literal text "null" hides the label, and INVISIBLE keeps its space in the
        // layout.
        if (secretShowName != null && secretShowName.equals("null")) {
            txtSecretShowTitle.setVisibility(View.INVISIBLE);
        } else {
            txtSecretShowTitle.setVisibility(View.VISIBLE);
            txtSecretShowTitle.setText(secretShowName);
        }
        if (secretShowDate != null && secretShowDate.equals("null")) {
            txt_secretshow_date.setVisibility(View.INVISIBLE);
        } else {
            txt_secretshow_date.setVisibility(View.VISIBLE);
            // The raw date string is reformatted through SimpleDateFormater before display.
            txt_secretshow_date.setText(SimpleDateFormater.getSecretShowDate(secretShowDate));
        }

    }


    /**
     * Play secret show
     */
    private void playSecretShow() {

        // When a shared player already exists, its current position is saved under the show ID
        // that was playing; this must happen before setCurrentPlayingShowID replaces that ID, or
        // the position would be filed under the new show.
        if (MyApplication.getPlayer() != null) {
            MyPlayerHelper.saveHistory(MyApplication.getInstance().getCurrentPlayingShowID(), MyApplication.getPlayer().getCurrentPosition());
            time = MyPlayerHelper.getHistory(secretShowID);
            MyApplication.getInstance().setCurrentPlayingShowID(secretShowID);
        } else {

            time = MyPlayerHelper.getHistory(secretShowID);
            MyApplication.getInstance().setCurrentPlayingShowID(secretShowID);
        }
        // time, read from history for this show ID, is passed as the starting point together with
        // the views MyPlayer updates.
        myPlayer = new MyPlayer(SecretShowPlayerActivity.this,secretShowProgressBar,secretShowPath,btnPlayPause,showCurrentDurationLabel,showTotalDurationLabel,time,secretShowID);

    }




    View.OnClickListener playPauseClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignores clicks while no player has been built.
            if (myPlayer != null){
                myPlayer.togglePlay();
            }
        }
    };

    View.OnClickListener doForwardClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (myPlayer != null){
                myPlayer.seekForward();
            }
        }
    };

    View.OnClickListener doBackwardClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (myPlayer != null){
                myPlayer.seekBackword();
            }
        }
    };

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Routes the header back label through the normal back handling.
            onBackPressed();
        }
    };
}
