/*
 * Lets the user pick an audio or a video player for a show whose data arrives in intent extras.
 * onCreate runs its steps in a fixed order: it reads the extras, binds views before any view is
 * touched, applies fonts and listeners, fills the header and details, and finally builds the pager
 * from the passed list. setDetails turns each of the two buttons on or off from a stored flag and
 * from whether that player's source is empty. The audio choice forwards the list and all show
 * fields to SecretShowPlayerActivity, while the video choice forwards only the video URL to
 * SSVideoPlayerActivity.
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
import com.bravizo.adapter.ViewPagerAdapter;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.request_response.SeeItNow;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class PlayerSelectorActivity extends AppCompatActivity {

    private ImageView btn_selector_audioplayer,btn_selector_videoplayer;
    private TextView txt_selector_showTitle,txt_selector_showDesc, txt_selector_nonSS;

    private ViewPager selector_viewPager;
    private CirclePageIndicator selector_circularIndicator;
    ImageView imgMenu;
    TextView txtMenu, txtTitle;
    ImageView imgHome;

    private ArrayList<SeeItNow> seeItNowArrayList;
    /**
     * Filled only when the intent carries "seeitnowobject"; otherwise every one of these stays
     * null.
     */
    private String secretShowName,secretShowDesc,secretShowDate,secretShowID,secretShowPath,secretShowVideoUrl;
    private ViewPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_selector);

        // Must run first, because setDetails and setPagerAndIndicator read the fields it fills.
        getPreviousField();
        bindviews();
        applyfont();
        addListners();
        setBackIcon();
        setTitleTextAndIcon("Secret Shows",0);
        setDetails();
        setPagerAndIndicator();
    }

    private void setPagerAndIndicator()
    {
        // The pager adapter is built from the list read out of the intent extras, using the
        // support fragment manager.
        this.mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this.seeItNowArrayList);
        this.selector_viewPager.setAdapter(this.mAdapter);

        // The indicator is bound after the adapter is set, so it takes its page count from that
        // adapter. Red is the fill color of the current page's dot.
        this.selector_circularIndicator.setViewPager(this.selector_viewPager);
        this.selector_circularIndicator.setFillColor(Color.RED);
    }

    private void getPreviousField() {
        // Every field is read only when the list extra is present. The keys are inconsistent:
        // "secret_show_url", "secret_show_desc" and "secret_show_date" use "show", while the name
        // and video URL keys use "shows".
        if (getIntent().hasExtra("seeitnowobject")) {
            // getSerializableExtra returns a Serializable, so this is an unchecked cast to the
            // list type.
            this.seeItNowArrayList = (ArrayList<SeeItNow>) getIntent().getSerializableExtra("seeitnowobject");
            this.secretShowPath = getIntent().getStringExtra("secret_show_url");
            this.secretShowName = getIntent().getStringExtra("secret_shows_name");
            this.secretShowDesc = getIntent().getStringExtra("secret_show_desc");
            this.secretShowDate = getIntent().getStringExtra("secret_show_date");
            this.secretShowID = getIntent().getStringExtra("secret_show_id");
            this.secretShowVideoUrl = getIntent().getStringExtra("secret_shows_video_url");
        }
    }

    private void bindviews()
    {
        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        txtMenu = (TextView)findViewById(R.id.txtMenu);
        imgHome = (ImageView) findViewById(R.id.imgHome);
        txtTitle = (TextView)findViewById(R.id.txtTitle);
        txt_selector_showTitle = (TextView) findViewById(R.id.txt_selector_showTitle);
        txt_selector_showDesc = (TextView) findViewById(R.id.txt_selector_showDesc);
        txt_selector_nonSS = (TextView) findViewById(R.id.txt_selector_nonSS);
        selector_viewPager = (ViewPager) findViewById(R.id.selector_pager);
        selector_circularIndicator = (CirclePageIndicator) findViewById(R.id.selector_indicator);
        btn_selector_audioplayer = (ImageView) findViewById(R.id.btn_selector_audioplayer);
        btn_selector_videoplayer = (ImageView) findViewById(R.id.btn_selector_videoplayer);
    }

    private void applyfont()
    {
        FontHelper.applyFont(this, this.txtTitle, FontHelper.FontType.FONT1);
        FontHelper.applyFont(this, this.txt_selector_showTitle, FontHelper.FontType.FONT1);
        FontHelper.applyFont(this, this.txt_selector_showDesc, FontHelper.FontType.FONT1);
    }

    private void addListners()
    {
        this.txtMenu.setOnClickListener(this.backClick);
        this.btn_selector_audioplayer.setOnClickListener(this.audioClick);
        this.btn_selector_videoplayer.setOnClickListener(this.videoClick);
    }

    View.OnClickListener backClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Routes the header's back item through the same onBackPressed as the hardware back
            // key.
            PlayerSelectorActivity.this.onBackPressed();
        }
    };

    View.OnClickListener audioClick = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(PlayerSelectorActivity.this, SecretShowPlayerActivity.class);
            // Forwards the list and the show fields under the same keys they were read from. The
            // video URL is left out.
            intent.putExtra("seeitnowobject", PlayerSelectorActivity.this.seeItNowArrayList);
            intent.putExtra("secret_shows_name", PlayerSelectorActivity.this.secretShowName);
            intent.putExtra("secret_show_desc", PlayerSelectorActivity.this.secretShowDesc);
            intent.putExtra("secret_show_date", PlayerSelectorActivity.this.secretShowDate);
            intent.putExtra("secret_show_id", PlayerSelectorActivity.this.secretShowID);
            intent.putExtra("secret_show_url", PlayerSelectorActivity.this.secretShowPath);
            PlayerSelectorActivity.this.startActivity(intent);
        }
    };

    View.OnClickListener videoClick = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(PlayerSelectorActivity.this, SSVideoPlayerActivity.class);
            // Only the video URL is forwarded; the video player receives none of the other show
            // data.
            intent.putExtra("secret_shows_video_url", PlayerSelectorActivity.this.secretShowVideoUrl);
            PlayerSelectorActivity.this.startActivity(intent);
        }
    };

    private void setDetails()
    {
        this.txt_selector_showTitle.setText(this.secretShowName);
        this.txt_selector_showDesc.setText(this.secretShowDesc);

        // Only a stored "0" disables the audio button outright. Any other stored value, or no
        // value, falls through to the path check. For example, IsAudio "1" with a non-empty path
        // gives an enabled button with the btn_aud image.
        if (MySharedPrefs.getPreferences("IsAudio", "").equalsIgnoreCase("0")) {
            this.btn_selector_audioplayer.setEnabled(false);
            this.btn_selector_audioplayer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_aud_dis));
        } else {
            if (this.secretShowPath.isEmpty()) {
                this.btn_selector_audioplayer.setEnabled(false);
                this.btn_selector_audioplayer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_aud_dis));
            } else {
                this.btn_selector_audioplayer.setEnabled(true);
                this.btn_selector_audioplayer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_aud));
            }
        }

        // The notice text has three outcomes. IsVideo "0" shows the not-available message;
        // otherwise an empty video URL shows the video-not-available message; otherwise the notice
        // is hidden and the button is enabled.
        if (MySharedPrefs.getPreferences("IsVideo", "").equalsIgnoreCase("0")) {
            this.btn_selector_videoplayer.setEnabled(false);
            this.txt_selector_nonSS.setText(getString(R.string.str_selector_nonss));
            this.btn_selector_videoplayer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_vid_dis));
            this.txt_selector_nonSS.setVisibility(View.VISIBLE);
        } else {
            if (this.secretShowVideoUrl.isEmpty()) {
                this.btn_selector_videoplayer.setEnabled(false);
                this.btn_selector_videoplayer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_vid_dis));
                this.txt_selector_nonSS.setText(getString(R.string.str_selector_videonotavail));
                this.txt_selector_nonSS.setVisibility(View.VISIBLE);
            } else {
                this.btn_selector_videoplayer.setEnabled(true);
                this.txt_selector_nonSS.setVisibility(View.GONE);
                this.btn_selector_videoplayer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_vid));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets the back arrow to 14 by 24 dp converted with the display density; the 15 left margin
     * stays in raw pixels.
     */
    private void setBackIcon(){
        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixelsWidth = (int) (14*scale);
        int dpAsPixelsHeight = (int) (24*scale);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpAsPixelsWidth,dpAsPixelsHeight);
        params.setMargins(15, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imgMenu.setLayoutParams(params);
        imgMenu.setImageResource(R.drawable.ic_calender_leftarow);
    }

    /**
     * An icon of 0 hides the home image, and any other value is shown as an image resource.
     * onCreate passes 0, so the home image is hidden here.
     */
    public void setTitleTextAndIcon(String title, int icon){

        txtTitle.setText(title);
        if(icon == 0)
            imgHome.setVisibility(View.GONE);
        else
        {
            imgHome.setVisibility(View.VISIBLE);
            imgHome.setImageResource(icon);
        }
    }

}
