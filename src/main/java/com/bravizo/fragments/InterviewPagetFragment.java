package com.bravizo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.bravizo.activities.TermsActivity;
import com.bravizo.request_response.Interview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One pager page showing an interview image and caption. Tapping the image opens its url in
 * TermsActivity.
 */
public class InterviewPagetFragment extends Fragment {

	private ImageView						imgSecretShow;
	private TextView						txtSecretShow;

	/**
	 * Static, so every instance shares the list from the most recent newInstance call.
	 */
	protected static ArrayList<Interview>	CONTENT_SEEITNOWS;

	private Interview						seeItNow;
	private String 							prodName;

	public static InterviewPagetFragment newInstance(ArrayList<Interview> arrayListSeeItNows, Interview seeItNow) {
		InterviewPagetFragment homeFragment = new InterviewPagetFragment();
		CONTENT_SEEITNOWS = arrayListSeeItNows;
		// The field is set directly instead of through arguments, so it is null if the system
		// recreates the fragment.
		homeFragment.seeItNow = seeItNow;
		return homeFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_interview_pager, container, false);
		bindViewByIds(view);
		setSecretImages();
		return view;
	}

	private void bindViewByIds(View view) {
		imgSecretShow = ( ImageView ) view.findViewById(R.id.img_iv_PlayerImage);
		txtSecretShow = ( TextView ) view.findViewById(R.id.txt_iv_Player);
		imgSecretShow.setOnClickListener(imageClick);

	}
	
	View.OnClickListener imageClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// A page without its item (recreated by the system) or without a url, or with an empty
			// url, makes the tap do nothing.
			if( seeItNow != null && seeItNow.geturl() != null && seeItNow.geturl().length() > 0 ) {
				Intent intent = new Intent(getActivity(), TermsActivity.class);
				intent.putExtra("title", seeItNow.gettext());
				intent.putExtra("url", seeItNow.geturl());
				getActivity().startActivity(intent);
			}
		}
	};

	private void setSecretImages() {
		if( seeItNow != null ) {
			// Image strings of 4 characters or fewer are ignored. Paths without an http or https
			// scheme get the API base prefix.
			if( seeItNow.getimage() != null && seeItNow.getimage().length() > 4 ) {
				DisplayImageOptions imageoptions = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.ic_placeholder_intv)
						.showImageForEmptyUri(R.drawable.ic_placeholder_intv).cacheInMemory(true).cacheOnDisk(true)
						.build();
				if( seeItNow.getimage().startsWith("http://") || seeItNow.getimage().startsWith("https://") ) {
					ImageLoader.getInstance().displayImage(seeItNow.getimage(), imgSecretShow, imageoptions);
				} else {
					String imgPath = "https://quizhub.example/api/v6/" + seeItNow.getimage();
					ImageLoader.getInstance().displayImage(imgPath, imgSecretShow, imageoptions);
				}
			}
			// The caption is hidden when the text is null or empty, so no blank row is left.
			if( seeItNow.gettext() != null && seeItNow.gettext().length() > 0 ) {
				txtSecretShow.setVisibility(View.VISIBLE);
				txtSecretShow.setText(seeItNow.gettext());
			} else {
				txtSecretShow.setVisibility(View.GONE);
			}
		}
	}
}
