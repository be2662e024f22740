/*
 * Drives the side navigation menu and keeps the trivia countdown running. The menu is a list of
 * nine icon and label rows. Each tap sends an analytics event, swaps the matching fragment into
 * the host activity's content frame (or the login screen when the stored auth key is empty), then
 * toggles the menu. For trivia, the class registers with QuizTimeManager, whose start-time
 * response comes back through getQuizStartData. newStartTime then either starts a TimeCounter or
 * shows the play button, and nextTrivia waits out the play window before enqueuing a new
 * start-time request, which repeats the cycle. The host must be a HomeActivity, whose timeCounter,
 * isPlayShown and onNextTriviaListener fields this class reads and writes.
 */
package com.bravizo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bravizo.MyApplication;
import com.bravizo.activities.ChatActivity;
import com.bravizo.activities.HomeActivity;
import com.bravizo.adapter.HomeNavAdapter;
import com.bravizo.helper.MyPlayerHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.OnPlayClickListener;
import com.bravizo.helper.QuizTimeManager;
import com.bravizo.helper.SimpleDateFormater;
import com.bravizo.helper.TimeCounter;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.GetQuizStartUTCTime;
import com.bravizo.request_response.GetQuizStartUTCTimeResponse;
import com.bravizo.request_response.QuizDetail;

import java.util.Timer;
import java.util.TimerTask;

public class HomeNavFragment extends ListFragment implements
		TimeCounter.OnTickListener, QuizTimeManager.OnTimerFinish,
		OnPlayClickListener {
	/**
	 * Single cached instance handed out by newInstance, so state such as whichFragment and
	 * isQuizTimeApiCalled lives as long as this static reference holds it.
	 */
	private static HomeNavFragment fragment;
	private HomeActivity mActivity;
	HomeNavAdapter adapter;
	Tracker mTracker;
	int countMillies = 1000;
	/**
	 * Set once registration with QuizTimeManager happens, so neither onActivityCreated nor the
	 * Home row registers a second time; nothing here resets it.
	 */
	private boolean isQuizTimeApiCalled = false;

	public static HomeNavFragment newInstance() {
		if (fragment == null) {
			fragment = new HomeNavFragment();
		}
		return fragment;
	}

	/**
	 * images and categories are parallel arrays: index i of each builds list row i, and the
	 * positions in onListItemClick's switch follow this order.
	 */
	int[] images = { R.drawable.ic_menu_home, R.drawable.ic_menu_dispatch,
			R.drawable.ic_secret_menu, R.drawable.ic_menu_see_it,
			R.drawable.ic_menu_chat, R.drawable.ic_menu_podcast,
			R.drawable.ic_interview, R.drawable.ic_menu_user, R.drawable.ic_top_trophy };
	String[] categories = { "Home", "Dispatch", "Secret Shows", "See It Now",
			"Chat", "Podcast", "Interviews", "Users", "Scoreboard"};
	View vFooter;

	public HomeNavFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_nav, null);
		vFooter = inflater.inflate(R.layout.footer_nav_menu, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The footer is added as not selectable, so tapping it never reaches onListItemClick.
		getListView().addFooterView(vFooter, null, false);
		setListAdapter(adapter = new HomeNavAdapter(mActivity, images,
				categories));

		// Calling Api to get Start Time for Quiz
		if (!isQuizTimeApiCalled) {
			// When offline, no registration happens and the flag stays false, so a later Home tap
			// can retry.
			if (Utility.isNetworkAvailable(mActivity)) {
				registerToQuizManager();
				
			}
		}
	}

	private void registerToQuizManager() {
		// The flag is set before the service runs, so registration is not repeated even if the
		// request yields no valid result.
		isQuizTimeApiCalled = true;
		QuizTimeManager.register(this);
		QuizTimeManager.instance().runService();
	}

	/**
	 * Code for the screen currently shown: 0 home or login, 1 See It Now, 2 Podcast, 3 Secret
	 * Shows, 4 Interviews, 5 Users, 7 Dispatch.
	 */
	public int whichFragment = 0;

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// An empty x_auth_key preference means the user is not logged in; this decides access to
		// Secret Shows and Chat.
		String xAuthKey = MySharedPrefs.getPreferences("x_auth_key", "");
		Fragment fragment = null;
		boolean isLoggedIn;
		if (xAuthKey.length() == 0) {
			isLoggedIn = false;
		} else {
			isLoggedIn = true;
		}
		switch (position) {
		case 0:
			mTracker.send(new HitBuilders.EventBuilder()
        	.setCategory("Menu Home")
        	.setAction("Menu Home").build());
			// Tapping Home while already on it builds no fragment; it only refreshes the user's
			// score and details and retries quiz-time registration if that has not yet happened.
			if (whichFragment != 0) {
				if (MySharedPrefs.getPreferences(
						"x_auth_key", "").length() != 0) {
					fragment = HomeFragment.newInstance();
					HomeFragment.newInstance().showMainView();
					HomeFragment.newInstance().getUserScoreApi();
				} else {
					fragment = LoginFragment.newInstance();
				}
			}// Getting User Score
			else {
				if (MySharedPrefs.getPreferences("x_auth_key", "").length() != 0) {
					if (Utility.isNetworkAvailable(mActivity)) {
						HomeFragment.newInstance().getUserScoreApi();
						HomeFragment.newInstance().setUserDetails();
					}
				}
				if (!isQuizTimeApiCalled) {
					if (Utility.isNetworkAvailable(mActivity)) {
						registerToQuizManager();
					}
				}
			}
			whichFragment = 0;
			break;

		case 1:
			mTracker.send(new HitBuilders.EventBuilder()
        	.setCategory("Menu Dispatch")
        	.setAction("Menu Dispatch").build());
			// A row builds a fragment only when it differs from whichFragment. Reselecting the
			// current screen leaves fragment null, so no transaction runs, but the menu still
			// toggles.
			if (whichFragment != 7) {
				fragment = DispatchFragment.newInstance();
			}
			whichFragment = 7;
			break;

		case 2:
			mTracker.send(new HitBuilders.EventBuilder()
        	.setCategory("Menu Secret Shows")
        	.setAction("Menu Secret Shows").build());
			if (isLoggedIn) {
				if (whichFragment != 3) {
					fragment = SecretShowsFragment.newInstance();
				}
				whichFragment = 3;
			} else {
				// A logged-out user gets the login screen and whichFragment becomes 0, so the next
				// Home tap counts as already being on home.
				fragment = LoginFragment.newInstance();
				whichFragment = 0;
			}
			break;

		case 3:
			mTracker.send(new HitBuilders.EventBuilder()
        	.setCategory("Menu See It Now")
        	.setAction("Menu See It Now").build());
			if (whichFragment != 1) {
				fragment = SeeItNowFragment.newInstance();
			}
			whichFragment = 1;
			break;


		case 4:
			mTracker.send(new HitBuilders.EventBuilder()
        	.setCategory("Menu Chat")
        	.setAction("Menu Chat").build());
			// Chat opens as a separate activity rather than a fragment, so whichFragment is left
			// unchanged. When offline, a popup anchored to the tapped row reports the connection
			// failure.
			if (isLoggedIn) {
				if (Utility.isNetworkAvailable(getActivity())) {
					Intent chat = new Intent(getActivity(), ChatActivity.class);
					startActivity(chat);
				} else {
					NotConnectedPopupHelper.showGeneralPopup(getActivity(), v,
							getString(R.string.conn_failed),
							getString(R.string.check_connection));
				}
			} else {
				if (whichFragment != 0) {
					fragment = LoginFragment.newInstance();
					whichFragment = 0;
				}
			}
			break;

		case 5:
			mTracker.send(new HitBuilders.EventBuilder()
        	.setCategory("Menu Podcast")
        	.setAction("Menu Podcast").build());
			if (whichFragment != 2) {
				fragment = PodcastFragment.newInstance();
			}
			whichFragment = 2;
			break;

		case 6:
			mTracker.send(new HitBuilders.EventBuilder()
        	.setCategory("Menu Interviews")
        	.setAction("Menu Interviews").build());
			if (whichFragment != 4) {
				fragment = InterviewsFragment.newInstance();
			}
			whichFragment = 4;
			break;

		case 7:
			mTracker.send(new HitBuilders.EventBuilder()
        	.setCategory("Menu Users")
        	.setAction("Menu Users").build());
			if (whichFragment != 5) {
				fragment = UsersFragment.newInstance();
			}
			whichFragment = 5;
			break;
			
		case 8:
			mTracker.send(new HitBuilders.EventBuilder()
        	.setCategory("Menu Scoreboard")
        	.setAction("Menu Scoreboard").build());
			if (whichFragment != 6) {
				fragment = ScoreboardFragment.newInstance();
			}
			whichFragment = 8;
			break;
		}

		// replace removes whatever fragment currently sits in content_frame.
		if (fragment != null) {
			// Insert the fragment by replacing any existing fragment
			FragmentManager fragmentManager = mActivity
					.getSupportFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
		}

		mActivity.toggle();
	}

	// Api to get QuizTime
	private void getStartTimeApi() {
		GetQuizStartUTCTime getQuizStartUTCTimeReq = new GetQuizStartUTCTime();
		ServiceManager.instance().enqueue(getQuizStartUTCTimeReq,
				new ServiceManager.ServiceListener() {

					@Override
					public void onComplete(Response response) {
						// Invalid responses are dropped, so no countdown is started from them.
						if (response.isValid()) {
							GetQuizStartUTCTimeResponse quizStartResponse = (GetQuizStartUTCTimeResponse) response;
							newStartTime(quizStartResponse);

						}
					}
				});
	}

	private void newStartTime(GetQuizStartUTCTimeResponse quizStartResponse) {
		// Listeners are detached from the previous counter before updateTrivia may build a new
		// one, so the old counter no longer notifies them.
		if (mActivity.timeCounter != null) {
			mActivity.timeCounter.unRegisterAllInterface();
		}
		QuizDetail quizDetail = quizStartResponse.getQuizDetail();
		// Stored app-wide even when null.
		MyApplication.getInstance().setQuizDetail(quizDetail);
		if (quizDetail != null) {
			// Any status other than "on" notifies logged-in users through the host's listener.
			if (quizDetail.getTriviaStatus().equalsIgnoreCase("on")) {
				String startTime = quizDetail.getLiveTriviaStartsIn();
				updateTrivia(startTime);
			} else {
				String xAuthKey = MySharedPrefs.getPreferences(
						"x_auth_key", "");
				if (xAuthKey.length() != 0) {
					mActivity.onNextTriviaListener.onNextTrivia();
				}
			}
		}
	}

	long diff = 0;
	private boolean isDiffCalculated = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (HomeActivity) activity;
		
		MyApplication.getInstance().registerPlayClick(this);
		
	}
	
	@Override
    public void onDetach() {
		Log.e("HomeNavFragment", "inside on detach");
		// Saves the playback position of the currently playing show, if there is one, before
		// detaching.
		if(MyApplication.getInstance().getCurrentPlayingShowID()!= null && MyApplication.getInstance().getCurrentPlayingShowID().length()> 0)
		MyPlayerHelper.saveHistory(MyApplication.getInstance().getCurrentPlayingShowID(), MyApplication.getInstance().getPlayer().getCurrentPosition());
		
	    super.onDetach();
	}
	
@Override
public void onDestroy() {
	Log.e("HomeNavFragment", "inside on destroy");
	super.onDestroy();
}

	private void updateTrivia(String startTime) {
		
		long roundTripMillis = MyApplication.getInstance().getMilisecondsonApiResponse() - MyApplication.getInstance().getMilisecondsonApiCall();
		// Turns the server's seconds-until-start into a local millisecond delay: seconds times
		// 1000, minus half the measured API round trip, minus a fixed 2000. For example, startTime
		// "120" with a 400 ms round trip gives 120000 - 200 - 2000 = 117800.
		diff = (Long.parseLong(startTime) * 1000) - roundTripMillis/2 - 2000;
		
		String xAuthKey = MySharedPrefs.getPreferences("x_auth_key", "");

		// A start time above 86310 seconds (within 90 of a full day) has ONE_DAY_MILLI_SECONDS
		// subtracted. isDiffCalculated confines this to the first call ever made.
		if(Long.parseLong(startTime)> (86400 -90) && !isDiffCalculated){
			diff = diff - SimpleDateFormater.ONE_DAY_MILLI_SECONDS;
		}
		isDiffCalculated = true;
		// A diff above 1000 starts a countdown ticking every second. From 1000 down to -90000, the
		// play button shows for the rest of a 90-second window; below that, nothing is scheduled.
		// For example, a diff of -30000 gives a delay of 90000 - 30000 = 60000 ms.
		if (diff > 1000) {
			mActivity.timeCounter = new TimeCounter(diff, 1000);
			mActivity.timeCounter.registerInterface(this);
			if (xAuthKey.length() != 0) {
				mActivity.timeCounter.registerInterface(HomeFragment
						.newInstance());
			}
			mActivity.timeCounter.start();
		} else if (diff >= -90000) {
			mActivity.isPlayShown = true;
			if (xAuthKey.length() != 0) {
				HomeFragment.newInstance().showPlayButton();
			}
			long delay = 90000 - Math.abs(diff);
			nextTrivia(delay);
		}
	}

	@Override
	public void onTickFinish() {
		// When the countdown finishes, the play window lasts the full 90000 ms.
		mActivity.isPlayShown = true;
		long delay = 90000;
		nextTrivia(delay);
	}

	// Move to Next Trivia
	private void nextTrivia(long delay) {
		// Each call creates a new java.util.Timer, whose task runs on a background thread, so the
		// work is posted to the UI thread. After the delay, the play state is cleared, the
		// next-trivia listener is told, and a fresh start-time request restarts the cycle.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mActivity.isPlayShown = false;
						if (mActivity.onNextTriviaListener != null){
							mActivity.onNextTriviaListener.onNextTrivia();
						}
						getStartTimeApi();
					}
				});
			}
		}, delay);
	}

	public interface OnNextTriviaListener {
		void onNextTrivia();
	}

	/**
	 * Ticks are ignored here; when the user is logged in, HomeFragment is registered on the same
	 * counter.
	 */
	@Override
	public void onTickUpdate(long millisUntilFinished) {
	}

	/**
	 * QuizTimeManager delivers its result here after runService, feeding the same path as a direct
	 * API response.
	 */
	@Override
	public void getQuizStartData(GetQuizStartUTCTimeResponse response) {
		newStartTime(response);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The tracker is fetched here, and onListItemClick uses it, so taps rely on onResume
		// having run first.
		mTracker = MyApplication.tracker();
		mTracker.setScreenName("Menu");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onPlayClick() {
		
	}

}
