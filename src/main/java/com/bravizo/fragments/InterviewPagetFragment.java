/*
 * One page of an interview pager: it shows an interview's image and caption and, when tapped,
 * opens the interview's page in TermsActivity. newInstance keeps the page's item in an instance
 * field and the whole list in a static field shared by all pages, which each later call replaces.
 * The item is not stored in the fragment's arguments, so a page the system recreates has none, and
 * then it leaves the layout's defaults and ignores taps.
 */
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

public class InterviewPagetFragment extends Fragment {

	private ImageView						imgInterview;
	private TextView						txtInterview;

	/**
	 * Shared by every page and replaced by each newInstance call; nothing in this class reads it.
	 */
	protected static ArrayList<Interview>	CONTENT_INTERVIEWS;

	private Interview						interview;
	private String 							prodName;

	public static InterviewPagetFragment newInstance(ArrayList<Interview> interviews, Interview interview) {
		InterviewPagetFragment fragment = new InterviewPagetFragment();
		CONTENT_INTERVIEWS = interviews;
		fragment.interview = interview;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_interview_pager, container, false);
		bindViewByIds(view);
		setInterviewImages();
		return view;
	}

	private void bindViewByIds(View view) {
		imgInterview = ( ImageView ) view.findViewById(R.id.img_iv_PlayerImage);
		txtInterview = ( TextView ) view.findViewById(R.id.txt_iv_Player);
		imgInterview.setOnClickListener(imageClick);

	}
	
	View.OnClickListener imageClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// A page without its item (recreated by the system) or without a url, or with an empty
			// url, makes the tap do nothing.
			if( interview != null && interview.geturl() != null && interview.geturl().length() > 0 ) {
				Intent intent = new Intent(getActivity(), TermsActivity.class);
				intent.putExtra("title", interview.gettext());
				intent.putExtra("url", interview.geturl());
				getActivity().startActivity(intent);
			}
		}
	};

	private void setInterviewImages() {
		if( interview != null ) {
			if( interview.getimage() != null && interview.getimage().length() > 4 ) {
				// The placeholder is shown while the image loads and when the address is empty;
				// the image is cached in memory and on disk.
				DisplayImageOptions imageoptions = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.ic_placeholder_intv)
						.showImageForEmptyUri(R.drawable.ic_placeholder_intv).cacheInMemory(true).cacheOnDisk(true)
						.build();
				if( interview.getimage().startsWith("http://") || interview.getimage().startsWith("https://") ) {
					ImageLoader.getInstance().displayImage(interview.getimage(), imgInterview, imageoptions);
				} else {
					String imgPath = "https://quizhub.example/api/v6/" + interview.getimage();
					ImageLoader.getInstance().displayImage(imgPath, imgInterview, imageoptions);
				}
			}
			if( interview.gettext() != null && interview.gettext().length() > 0 ) {
				txtInterview.setVisibility(View.VISIBLE);
				txtInterview.setText(interview.gettext());
			} else {
				txtInterview.setVisibility(View.GONE);
			}
		}
	}
}
