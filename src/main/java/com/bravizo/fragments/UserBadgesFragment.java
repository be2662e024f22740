/*
 * Shows, in a grid, the badges of the user set as MyApplication's other user. Each resume checks
 * the network and either requests that user's badges or shows a not-connected popup. A valid reply
 * for a still-attached fragment replaces the grid's adapter with a new BadgeAdapter.
 */
package com.bravizo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.bravizo.MyApplication;
import com.bravizo.adapter.BadgeAdapter;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.BadgeData;
import com.bravizo.request_response.GetUserBadges;
import com.bravizo.request_response.GetUserBadgesResponse;

import java.util.ArrayList;

/**
 * The badges of the user whose profile is open (MyApplication's other user id), as
 * HomeBadgesFragment shows one's own, without selecting.
 */
public class UserBadgesFragment extends Fragment {
	private GridView gvBadge;

	public static Fragment newInstance() {
		return new UserBadgesFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_badges, container, false);
		gvBadge = (GridView) view.findViewById(R.id.grid_Badges_home);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen reloads the badges.
		if (Utility.isNetworkAvailable(getActivity())) {
			callBadgeApi();
		} else {
			NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
		}
	}

	private void callBadgeApi() {
		GetUserBadges badges = new GetUserBadges();
		// The id is read when the request is built, so it is whichever profile was set most
		// recently.
		badges.setuser_id(MyApplication.getInstance().getOtherUserId());
		ServiceManager.instance().enqueue(badges, new ServiceManager.ServiceListener() {
			@Override
			public void onComplete(Response response) {
				// An invalid reply, a reply after the fragment is detached, or a null list leaves
				// the grid as it was.
				if (response.isValid() && isAdded()) {
					ArrayList<BadgeData> badgeDatas = ((GetUserBadgesResponse) response).getBadgeDatas();
					if (badgeDatas != null) {
						gvBadge.setAdapter(new BadgeAdapter(getActivity(), badgeDatas));
					}
				}
			}
		});
	}
}
