/*
 * Plays one interview picked on the previous screen. The intent extras fill the fields, bindViews
 * shows the title and date and wires up the transport buttons, and a view pager with a red circle
 * indicator pages through the interview list. playSecretShow then saves the position of whatever
 * the shared application player was playing under the current show ID. It looks up the saved
 * position for this interview, marks it as the current show, and hands the path, seek bar, labels
 * and start time to a new MyPlayer. The order in onCreate matters: the extras must be read before
 * bindViews uses them, and the views must be bound before the player receives them.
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
import com.bravizo.adapter.IViewPagerAdapter;
import com.bravizo.helper.MyPlayer;
import com.bravizo.helper.MyPlayerHelper;
import com.bravizo.helper.SimpleDateFormater;
import com.bravizo.request_response.Interview;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class InterviewPlayerActivity extends FragmentActivity {
    private TextView showTotalDurationLabel, txtSecretShowTitle, txt_secretshow_date;
    private TextView showCurrentDurationLabel;
    private ImageView btnBackword,btnPlayPause,btnForward;
    private SeekBar secretShowProgressBar;
    private String[] secretShowImagesUrls;
    private String interviewPath,interviewName,interviewID,interviewDate,interviewDesc;
    TextView txtMenu;
    ImageView imgHome, imgMenu;
    TextView txtTitle;
    private MyPlayer myPlayer;
    private IViewPagerAdapter mAdapter;
    private ViewPager viewPager;
    private CirclePageIndicator circularIndicator;
    private ArrayList<Interview> interviewArrayList;
    private boolean isFirstTime = true;
    /**
     * Start position passed to MyPlayer, read from the saved history for interviewID in
     * playSecretShow.
     */
    int time;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_show_player);
        // Must run before bindViews, which reads interviewName and interviewDate to fill the title
        // and date views.
        getPreviousField();
        bindViews();
        setBackIcon();
        setTitleTextAndIcon("Now Playing", 0);
        // interviewArrayList is null here when the intent carried no "interviewobject" extra; the
        // adapter receives it as is.
        mAdapter = new IViewPagerAdapter(getSupportFragmentManager(),interviewArrayList);
        viewPager.setAdapter(mAdapter);
        circularIndicator.setViewPager(viewPager);
        circularIndicator.setFillColor(Color.RED);

        // Runs last so that the seek bar, play button and duration labels are already bound when
        // MyPlayer receives them.
        playSecretShow();
    }
    private void getPreviousField() {
        // Without the "interviewobject" extra, none of the other extras are read either, so the
        // list, path, name, date and ID all stay null.
        if (getIntent().hasExtra("interviewobject")) {
            interviewArrayList = (ArrayList<Interview>) getIntent().getSerializableExtra("interviewobject");
            interviewPath = getIntent().getStringExtra("interview_url");
            interviewName = getIntent().getStringExtra("interview_name");
            interviewDesc = getIntent().getStringExtra("interview_desc");
            interviewDate = getIntent().getStringExtra("interview_date");
            interviewID = getIntent().getStringExtra("interview_id");
        }
    }
    private void setBackIcon() {
        // The icon size is given in dp and converted with the screen density, for example 14 by 24
        // dp becomes 28 by 48 pixels at density 2.0; the 15 left margin is not scaled and stays in
        // raw pixels.
        float scale = getResources().getDisplayMetrics().density;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (14 * scale), (int) (24 * scale));

        params.setMargins(15, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imgMenu.setLayoutParams(params);
        imgMenu.setImageResource(R.drawable.ic_calender_leftarow);

    }
    public void setTitleTextAndIcon(String title, int ResID) {

        txtTitle.setText(title);
        // A resource ID of 0 means no icon: the home image is removed from the layout rather than
        // left blank.
        if (ResID == 0) {
            imgHome.setVisibility(View.GONE);

        } else {
            imgHome.setVisibility(View.VISIBLE);
            imgHome.setImageResource(ResID);
        }

    }
    View.OnClickListener playPauseClick = new View.OnClickListener() {
        public void onClick(View view) {
            // myPlayer stays null until playSecretShow has run, so a tap before then does nothing.
            if (myPlayer != null) {
                myPlayer.togglePlay();
            }
        }
    };
    View.OnClickListener doForwardClick = new View.OnClickListener() {
        public void onClick(View view) {
            if (myPlayer != null) {
                myPlayer.seekForward();
            }
        }
    };
    View.OnClickListener doBackwardClick = new View.OnClickListener() {
        public void onClick(View view) {
            if (myPlayer != null) {
                myPlayer.seekBackword();
            }
        }
    };
    View.OnClickListener backClick = new View.OnClickListener() {
        public void onClick(View view) {
            onBackPressed();

        }
    };
    private void bindViews() {

        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        txtMenu = (TextView) findViewById(R.id.txtMenu);
        imgHome = (ImageView) findViewById(R.id.imgHome);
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

        // The text label beside the back arrow acts as the back button.
        txtMenu.setOnClickListener(backClick);
        btnPlayPause.setOnClickListener(playPauseClick);
        btnForward.setOnClickListener(doForwardClick);
        btnBackword.setOnClickListener(doBackwardClick);



        // Only the literal text "null" hides the title; a real null name leaves the view visible
        // and sets its text to null, which a TextView shows as empty.
        if (interviewName != null && interviewName.equals("null")) {
            txtSecretShowTitle.setVisibility(View.INVISIBLE);
        } else {
            txtSecretShowTitle.setVisibility(View.VISIBLE);
            txtSecretShowTitle.setText(interviewName);
        }

        // Same rule for the date; SimpleDateFormater.getSecretShowDate receives the raw string,
        // which is null when the intent had no "interviewobject" extra.
        if (interviewDate != null && interviewDate.equals("null")) {
            txt_secretshow_date.setVisibility(View.INVISIBLE);
        } else {
            txt_secretshow_date.setVisibility(View.VISIBLE);
            txt_secretshow_date.setText(SimpleDateFormater.getSecretShowDate(interviewDate));
        }



    }

    private void playSecretShow() {
        // If a shared player exists, its current position is first saved under the show ID that
        // was playing, so switching shows keeps the old place. Both branches then read this
        // interview's saved time and make it the current show.
        if(MyApplication.getPlayer() != null){
            MyApplication.getInstance();
            MyPlayerHelper.saveHistory(MyApplication.getCurrentPlayingShowID(),
                    MyApplication.getPlayer().getCurrentPosition());
            time = MyPlayerHelper.getHistory(interviewID);
            MyApplication.getInstance();
            MyApplication.setCurrentPlayingShowID(interviewID);
        }else{
            time = MyPlayerHelper.getHistory(interviewID);
            MyApplication.getInstance();
            MyApplication.setCurrentPlayingShowID(interviewID);
        }

        // MyPlayer gets the bound controls and the saved time, so it drives the seek bar and both
        // labels from that start position.
        myPlayer = new MyPlayer(this, secretShowProgressBar, interviewPath, btnPlayPause, showCurrentDurationLabel, showTotalDurationLabel,time,interviewID);

    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();


    }


}
