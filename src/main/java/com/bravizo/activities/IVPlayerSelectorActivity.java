/*
 * Shows one interview's title and description above a swipeable pager of interviews, with buttons
 * that open an audio or a video player. getPreviousField reads all data from the launching intent,
 * so onCreate calls it before setDetails and the pager use that data. Views are bound before
 * fonts, listeners and details are applied. Each button is disabled, with its disabled image, when
 * its URL is empty. The audio button passes the interview extras on to InterviewPlayerActivity.
 */
package com.bravizo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.THENEWSJUNKIE.R;
import com.bravizo.adapter.IViewPagerAdapter;
import com.bravizo.helper.FontHelper;
import com.bravizo.request_response.Interview;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class IVPlayerSelectorActivity extends AppCompatActivity  {

    ImageView imgMenu;
    TextView txtMenu;
    ImageView imgHome;
    TextView txtTitle;

    /**
     * Empty defaults keep these fields non-null when the intent has no interviewobject extra,
     * since then none of them is read.
     */
    private String interviewPath="";
    private String interviewName="";
    private String interviewDesc="";
    private String interviewDate="";
    private String interviewID="";
    private String interviewVideoUrl="";


    private IViewPagerAdapter mAdapter;
    private ViewPager selector_viewPager;
    private CirclePageIndicator selector_circularIndicator;
    /**
     * Stays null when the intent lacks interviewobject, and is handed to the adapter unchanged.
     */
    private ArrayList<Interview> interviewArrayList;
    private TextView txt_selector_showTitle;
    private TextView txt_selector_showDesc;
    private TextView txt_selector_nonSS;

    private ImageView btn_selector_audioplayer;
    private ImageView btn_selector_videoplayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_selector);
        getPreviousField();
        bindviews();
        applyfont();
        addListners();
        setBackIcon();
        setTitleTextAndIcon("Interviews", 0);
        setDetails();
        setPagerAndIndicator();
    }

    private void setPagerAndIndicator() {

        // The pager gets its adapter before the indicator is attached, because this indicator
        // reads the adapter to draw one circle per page.
        mAdapter =new IViewPagerAdapter(getSupportFragmentManager(),interviewArrayList);
        selector_viewPager.setAdapter(mAdapter);
        selector_circularIndicator.setViewPager(selector_viewPager);
        selector_circularIndicator.setFillColor(Color.RED);
    }

    private void getPreviousField() {

        // The fields are read only when interviewobject is present; a string extra that is still
        // missing then leaves its field null.
        if(getIntent().hasExtra("interviewobject")){
            interviewArrayList = (ArrayList<Interview>) getIntent().getSerializableExtra("interviewobject");
            interviewPath=getIntent().getStringExtra("interview_url");
            interviewName=getIntent().getStringExtra("interview_name");
            interviewDesc=getIntent().getStringExtra("interview_desc");
            interviewDate=getIntent().getStringExtra("interview_date");
            interviewID=getIntent().getStringExtra("interview_id");
            interviewVideoUrl=getIntent().getStringExtra("interview_video_url");
        }
    }

    private void bindviews() {
        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        txtMenu = (TextView) findViewById(R.id.txtMenu);
        imgHome = (ImageView) findViewById(R.id.imgHome);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txt_selector_showTitle=(TextView)findViewById(R.id.txt_selector_showTitle);
        txt_selector_showDesc=(TextView)findViewById(R.id.txt_selector_showDesc);
        txt_selector_nonSS=(TextView)findViewById(R.id.txt_selector_nonSS);
        selector_viewPager=(ViewPager)findViewById(R.id.selector_pager);
        selector_circularIndicator=(CirclePageIndicator)findViewById(R.id.selector_indicator);
        btn_selector_audioplayer=(ImageView)findViewById(R.id.btn_selector_audioplayer);
        btn_selector_videoplayer=(ImageView)findViewById(R.id.btn_selector_videoplayer);


        // Starts hidden; setDetails shows it only when there is no video URL.
        txt_selector_nonSS.setText(getString(R.string.str_iv_selector_videonotavail));
        txt_selector_nonSS.setVisibility(View.GONE);

    }

    private void applyfont() {

        FontHelper.applyFont(this, txtTitle, FontHelper.FontType.FONT1);
        FontHelper.applyFont(this, txt_selector_showTitle, FontHelper.FontType.FONT1);
        FontHelper.applyFont(this, txt_selector_showDesc, FontHelper.FontType.FONT1);
    }

    private void addListners() {

        txtMenu.setOnClickListener(backClick);
        btn_selector_audioplayer.setOnClickListener(audioClick);
        btn_selector_videoplayer.setOnClickListener(videoClick);
    }

    private void setDetails() {

        txt_selector_showTitle.setText(interviewName);
        txt_selector_showDesc.setText(interviewDesc);

        // An empty audio path disables the audio button and shows its disabled image; otherwise
        // the normal image is restored.
        if(interviewPath.isEmpty())
        {
            btn_selector_audioplayer.setEnabled(false);
            btn_selector_audioplayer.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.btn_aud_dis));
        }
        else
        {
            btn_selector_audioplayer.setEnabled(true);
            btn_selector_audioplayer.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.btn_aud));

        }

        // Video follows the same rule and also shows the not-available message below the buttons.
        if(interviewVideoUrl.isEmpty())
        {
            btn_selector_videoplayer.setEnabled(false);
            btn_selector_videoplayer.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.btn_vid_dis));
            txt_selector_nonSS.setText(getString(R.string.str_iv_selector_videonotavail));
            txt_selector_nonSS.setVisibility(View.VISIBLE);
        }else
        {
            btn_selector_videoplayer.setEnabled(true);
            txt_selector_nonSS.setVisibility(View.GONE);

            btn_selector_videoplayer.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.btn_vid));
        }
    }

    View.OnClickListener backClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            onBackPressed();

        }
    };

    View.OnClickListener audioClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(IVPlayerSelectorActivity.this, InterviewPlayerActivity.class);
            // The player receives the same data under the same interview keys read here.
            intent.putExtra("interviewobject", interviewArrayList);
            intent.putExtra("interview_name", interviewName);
            intent.putExtra("interview_desc", interviewDesc);
            intent.putExtra("interview_date", interviewDate);
            intent.putExtra("interview_id", interviewID);
            intent.putExtra("interview_url", interviewPath);
            startActivity(intent);

        }
    };

    View.OnClickListener videoClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The video player gets only the video URL, under the secret_shows_video_url key.
            Intent intent = new Intent(IVPlayerSelectorActivity.this, SSVideoPlayerActivity.class);
            intent.putExtra("secret_shows_video_url", interviewVideoUrl);
            startActivity(intent);

        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sizes the left icon to 14 by 24 dp scaled by display density; at density 2.0 that is 28 by
     * 48 pixels. The 15 left margin is in raw pixels and is not scaled.
     */
    private void setBackIcon() {
        float scale = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (14 * scale), (int) (24 * scale));
        layoutParams.setMargins(15, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imgMenu.setLayoutParams(layoutParams);
        imgMenu.setImageResource(R.drawable.ic_calender_leftarow);
    }

    /**
     * Same rule as the home screen's title setter; onCreate passes 0, so the right icon stays
     * hidden.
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
}
