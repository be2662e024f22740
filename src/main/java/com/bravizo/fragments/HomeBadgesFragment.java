/*
 * Loads the user's earned badges into a grid and lets the user pick one, then reloads the user's
 * score after a successful pick. Becoming visible calls callBadgeApi, which fills the grid. A grid
 * tap calls callSelectbadgeApi, which on success calls getUserScoreApi, and the score is stored on
 * MyApplication and handed to its score listener. user_id is set by callBadgeApi and read by
 * callSelectbadgeApi, so a badge load must come before any selection. The grid's click listener is
 * removed on each tap and put back when a response arrives.
 */
package com.bravizo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.bravizo.MyApplication;
import com.bravizo.activities.HomeActivity;
import com.bravizo.adapter.BadgeAdapter;
import com.bravizo.helper.GeneralPopupHelper;
import com.bravizo.helper.Logout;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.BadgeData;
import com.bravizo.request_response.GetUserBadges;
import com.bravizo.request_response.GetUserBadgesResponse;
import com.bravizo.request_response.GetUserScore;
import com.bravizo.request_response.GetUserScoreResponse;
import com.bravizo.request_response.PostSelectBadge;
import com.bravizo.request_response.PostSelectBadgeData;
import com.bravizo.request_response.PostSelectBadgeResponse;
import com.bravizo.request_response.UserScoreData;

import java.util.ArrayList;

public class HomeBadgesFragment extends Fragment {
	/**
	 * One shared instance, created by the first newInstance call and returned by every later one.
	 */
	private static HomeBadgesFragment fragment = null;
	private GridView gvBadge;
	private BadgeAdapter badgeAdapter;
	/**
	 * Replaced on each badge load; the adapter is built on this list, so grid positions index
	 * straight into it.
	 */
	private ArrayList<BadgeData> badgeDataArrayList;
	/**
	 * Read from preferences in callBadgeApi and reused unchanged by callSelectbadgeApi.
	 */
	private String user_id;
	private HomeActivity mActivity;

	AdapterView.OnItemClickListener onGridItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// Click handling stays off until the select call answers, so each selection sends only
			// one request.
			gvBadge.setOnItemClickListener(null);
			callSelectbadgeApi(badgeDataArrayList.get(position).getBadgeName(), badgeDataArrayList.get(position).getBadgeUrl());
		}
	};

	/**
	 * Because the instance is cached, its fields (badge list, user_id) carry over from one call to
	 * the next.
	 */
	public static Fragment newInstance() {

		if (fragment == null)
			fragment = new HomeBadgesFragment();
		return fragment;

	}

	public HomeBadgesFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a HomeActivity; mActivity is
		// needed later for popups and for setTitleTextAndIcon.
		mActivity = (HomeActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_badges, container,
				false);
		bindviews(view);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Badges reload each time the page becomes visible; when there is no network, a
		// not-connected popup shows instead.
		if(isVisibleToUser){
			if (Utility.isNetworkAvailable(getActivity())) {
				callBadgeApi();
			} else {
				NotConnectedPopupHelper.showGeneralPopup(getActivity(),null, getString(R.string.conn_failed), getString(R.string.check_connection));

			}
		}
	}

	private void bindviews(View view) {
		gvBadge = (GridView) view.findViewById(R.id.grid_Badges_home);
		gvBadge.setOnItemClickListener(onGridItemClickListener);
	}

	public void callBadgeApi() {

		// Falls back to an empty string when no user id is stored.
		user_id = MySharedPrefs.getPreferences("user_id", "");
		// A fresh list per load keeps results from building up across visits; the grid keeps the
		// old adapter until a new one is set.
		badgeDataArrayList = new ArrayList<>();
		GetUserBadges badges = new GetUserBadges();
		badges.setuser_id(user_id);
		Progresss.start(getActivity());
		ServiceManager.instance().enqueue(badges, new ServiceManager.ServiceListener() {
			@Override
			public void onComplete(Response response) {
				if (response.isValid()) {
					ArrayList<BadgeData> badgeDatas = ((GetUserBadgesResponse) response).getBadgeDatas();
					Progresss.stop();
					if (badgeDatas != null) {
						// Badge count picks the outcome: 0 shows a hint popup, 1 shows a
						// congratulation popup without filling the grid, and 2 or more (for
						// example 3) fill the grid. The popups check getUserVisibleHint because
						// the response can arrive after the user has left the page.
						if(badgeDatas.size()==0){
							if(getUserVisibleHint())
							GeneralPopupHelper.showGeneralPopup(mActivity,null,"It looks like you have not earned any badges yet...keep playing live trivia, dispatching, and participating in the chat room to earn your first badge!");
						}else if(badgeDatas.size()==1){
							if(getUserVisibleHint())
							GeneralPopupHelper.showGeneralPopup(mActivity,null,"Congratulations on earning your first badge! Keep using the app to unlock multiple badge features");
						}else{
							badgeDataArrayList.addAll(badgeDatas);
							badgeAdapter = new BadgeAdapter(getActivity(), badgeDataArrayList);
							gvBadge.setAdapter(badgeAdapter);
							MyApplication.getInstance().setHasClicked(false);
						}
					}
				} else {
					// The progress dialog is stopped on the invalid path as well, so it never
					// stays open after a failed call.
					Progresss.stop();
				}
			}
		});
	}

	public void callSelectbadgeApi(String badgeName, String badgeImageUrl) {
		PostSelectBadge badge = new PostSelectBadge();
		badge.setuser_id(user_id);
		badge.setBadgeName(badgeName);
		badge.setBadgeUrl(badgeImageUrl);
		ServiceManager.instance().enqueue(badge, new ServiceManager.ServiceListener() {
			@Override
			public void onComplete(Response response) {
				// Put back before the response is checked, so the grid becomes clickable again
				// whatever the outcome.
				gvBadge.setOnItemClickListener(onGridItemClickListener);
				if (response.isValid()) {
					PostSelectBadgeData data = ((PostSelectBadgeResponse) response).getPostSelectBadgeData();
					// Code 200 counts as success; both branches show the server's getErrorMessage
					// text as the popup message.
					if (data.getCode() == 200) {
						GeneralPopupHelper.showGeneralPopup(getContext(), null, data.getErrorMessage());
						// The score reload runs only when the network is available; the title and
						// icon reset runs either way.
						if (Utility.isNetworkAvailable(mActivity)) {
							getUserScoreApi();
						}
						mActivity.setTitleTextAndIcon("Home",R.drawable.ic_top_settings);
					}else{
						GeneralPopupHelper.showGeneralPopup(getContext(), null, data.getErrorMessage());
					}
				}
			}

		});
	}

	public void getUserScoreApi() {
		GetUserScore getUserScore = new GetUserScore();
		getUserScore.setuser_id(MySharedPrefs.getPreferences("user_id", ""));

		ServiceManager.instance().enqueue(getUserScore, new ServiceManager.ServiceListener() {
			@Override
			public void onComplete(Response response) {
				// Logs every response, whether valid or not.
				Log.e("Response User Score", "" + response.toString());
				if (response.isValid()) {
					UserScoreData data = ((GetUserScoreResponse) response).getUserScoreData();
					gvBadge.setOnItemClickListener(onGridItemClickListener);
					// Score data is stored, and handed to the score listener (the profile tab, which
					// shows the selected badge), only when its code is 0 and the fragment is attached.
					if (data != null && data.getCode() == 0 &&
							isAdded()) {
						MyApplication.getInstance().setUserScoreData(data);
						if (MyApplication.getInstance().getUserScoreListener() != null)
							MyApplication.getInstance().getUserScoreListener().onSuccess(data);
					}
				} else {
					// On an invalid response whose message contains "invalid auth key" (in any
					// letter case), all preferences are cleared and the user is logged out.
					UserScoreData data = ((GetUserScoreResponse) response).getUserScoreData();
					if (data != null && data.getErrorMessage() != null &&
							data.getErrorMessage().toLowerCase().contains("invalid auth key")) {
						MySharedPrefs.clearAllPreference();
						Logout.logout(mActivity);
					}
				}
			}
		});
	}
}
