/*
 * Shows the user's dispatches in a pull-to-refresh list, fetched from the server one page at a
 * time, and opens an image, audio or video screen when a row is tapped. Three paths start a load:
 * the page becoming visible (reset to page 1, progress dialog), a pull (reset to page 1, refresh
 * indicator), and scrolling to the bottom (next page, footer spinner). All three share
 * dispatchesList, PageCount and loading. The loading flag stops further page requests until a
 * response arrives, and stays set once a short page marks the end. Each response appends to the
 * list and then creates or refreshes the adapter.
 */
package com.bravizo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravizo.activities.HomeActivity;
import com.bravizo.activities.SubmissionAudio;
import com.bravizo.activities.SubmissionImage;
import com.bravizo.activities.SubmissionVideo;
import com.bravizo.adapter.SubmissionAdapter;
import com.bravizo.constant.NJConstant;
import com.bravizo.helper.Logout;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.Dispatches;
import com.bravizo.request_response.GetDispatches;
import com.bravizo.request_response.GetDispatchessResponse;

import java.util.ArrayList;

public class HomeDispatchFragment extends Fragment {

    /**
     * Cached like the badges fragment: newInstance returns this one instance after the first call.
     */
    private static HomeDispatchFragment fragment = null;
    private View footer;
    private PullToRefreshListView lv_submission_home;
    private SubmissionAdapter submissionAdapter;
    /**
     * Number of the last requested page; it is incremented before each request, so the first
     * request after a reset asks for page 1.
     */
    private int PageCount = 0;
    /**
     * While true, scrolling requests nothing; it starts true so no scroll load can run before the
     * first response.
     */
    private boolean loading = true;
    private HomeActivity mActivity;

    /**
     * Holds every page loaded since the last reset; the adapter wraps this same list.
     */
    ArrayList<Dispatches> dispatchesList = new ArrayList<Dispatches>();

    public static Fragment newInstance() {

        if (fragment == null)
            fragment = new HomeDispatchFragment();
        return fragment;

    }

    public HomeDispatchFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_dispatch, container,
                false);
        bindViewByIds(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Bind Views
     */
    private void bindViewByIds(View view) {
        lv_submission_home = (PullToRefreshListView) view.findViewById(R.id.lv_submission_home);
        if (getActivity() != null) {
            // The footer is only inflated when the fragment is attached to an activity; it is
            // shown during scroll paging.
            footer = getActivity().getLayoutInflater().inflate(R.layout.progress_footer, null);
        }
        lv_submission_home.setOnItemClickListener(onItemClickListener);
        lv_submission_home.setOnScrollListener(updateSubmissionLst);
        lv_submission_home.setOnRefreshListener(RefreshList);
        // On the first view creation the adapter is still null; setListAdapter creates it after
        // the first response, and later view creations reuse the existing adapter.
        lv_submission_home.setAdapter(submissionAdapter);
    }

    /*
	 * Pull Refresh
	 * */

    PullToRefreshBase.OnRefreshListener<ListView> RefreshList = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull empties the list and tells the adapter, so the old rows vanish before page 1
            // is fetched again.
            dispatchesList.clear();
            if (submissionAdapter != null) {
                submissionAdapter.notifyDataSetChanged();
            }
            PageCount = 0;
            loading = true;
            // true routes the response to onRefreshComplete, which ends the pull indicator.
            callGetDispatches(true);
        }
    };

    public void setListAdapter() {
        // Only the first successful page creates the adapter; later pages only notify it, because
        // it already wraps dispatchesList.
        if (submissionAdapter == null) {
            submissionAdapter = new SubmissionAdapter(getContext(), dispatchesList);
            lv_submission_home.setAdapter(submissionAdapter);
        } else {
            submissionAdapter.notifyDataSetChanged();
        }
    }

    /*
     * Pagination
     * */

    AbsListView.OnScrollListener updateSubmissionLst = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Loads when the last visible row reaches the end. For example, firstVisibleItem 15
            // plus 6 visible rows gives 21, which is at least a total of 21. Setting loading
            // straight after blocks repeat requests from further scroll events until this response
            // arrives.
            if (!loading && firstVisibleItem + visibleItemCount >= totalItemCount) {
                callGetDispatches(true);
                lv_submission_home.getRefreshableView().addFooterView(footer, null, false);
                loading = true;

            }
        }
    };

    /**
     * If isRefresh is false, the request came from the page becoming visible and stops the
     * progress dialog. If true, it came from a pull or a scroll and ends the pull-to-refresh state
     * instead.
     */
    private void callGetDispatches(boolean isRefresh) {
        // Advanced before the request is built; the else branch below undoes it when the response
        // is invalid.
        PageCount++;
        final GetDispatches dispatches = new GetDispatches();
        dispatches.setUserId(MySharedPrefs.getPreferences("user_id", "0"));
        dispatches.setPageCount(PageCount + "");
        dispatches.setPageSize(NJConstant.PageSize + "");

        ServiceManager.instance().enqueue(dispatches, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response response) {

                // Cleared on every response; the footer is removed only if it is attached, because
                // removeFooterView is skipped otherwise.
                loading = false;
                if (lv_submission_home.getRefreshableView().getFooterViewsCount() > 0) {
                    lv_submission_home.getRefreshableView().removeFooterView(footer);
                }

                if (!isRefresh) {
                    Progresss.stop();
                } else {
                    lv_submission_home.onRefreshComplete();
                }

                if (response.isValid()) {
                    ArrayList<Dispatches> dispArray = ((GetDispatchessResponse) response).getDispatches();
                    if (dispArray != null) {
                        dispatchesList.addAll(dispArray);
                        // A page shorter than PageSize ends paging: if PageSize were 10 and 4 rows
                        // came back, loading stays true until a pull or the page becoming visible
                        // resets it. A null page adds nothing and leaves paging on.
                        if (dispArray.size() != NJConstant.PageSize) {
                            loading = true;
                        }
                        setListAdapter();
                    }
                } else {
                    // the next scroll asks for the failed page again
                    PageCount--;
                }
            }
        });
    }

    /**
     * ListView ItemClick Event
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

            // A stored auth key longer than 2 characters counts as logged in; otherwise the tap
            // logs the user out.
            if (MySharedPrefs.getPreferences("x_auth_key", "").length() > 2) {

                Intent intent = null;
                // Rows are read at position - 1 because list positions run one ahead of
                // dispatchesList. The type is matched without regard to case, and any other type
                // leaves intent null, so nothing opens.
                if (dispatchesList.get(position - 1).getDispatchType().equalsIgnoreCase("Image")) {
                    intent = new Intent(getActivity(), SubmissionImage.class);
                } else if (dispatchesList.get(position - 1).getDispatchType().equalsIgnoreCase("Audio")) {
                    intent = new Intent(getActivity(), SubmissionAudio.class);
                } else if (dispatchesList.get(position - 1).getDispatchType().equalsIgnoreCase("Video")) {
                    intent = new Intent(getActivity(), SubmissionVideo.class);
                }

                if (intent != null) {
                    // Most extras are built with "" + value, so they arrive as strings, and a null
                    // value becomes the text "null".
                    intent.putExtra("DispatchName", dispatchesList.get(position - 1).getuser_first_name() + " "
                            + dispatchesList.get(position - 1).getuser_last_name());
                    intent.putExtra("DispatchDiscription", "" + dispatchesList.get(position - 1).getDescription());
                    intent.putExtra("DispatchAvtarUrl", "" + dispatchesList.get(position - 1).getUser_avatar_image());
                    intent.putExtra("DispatchTime", "" + dispatchesList.get(position - 1).getDispatchedon());
                    intent.putExtra("DispatchID", "" + dispatchesList.get(position - 1).getDispatchID());
                    intent.putExtra("DispatchUrl", "" + dispatchesList.get(position - 1).getDispatchurl());
                    intent.putExtra("DispatchUsrID", "" + dispatchesList.get(position - 1).getUser_id());
                    intent.putExtra("LikedCount", "" + dispatchesList.get(position - 1).getLikedCount());

                    intent.putExtra("DisLikedCount", "" + dispatchesList.get(position - 1).getDisLikedCount());
                    intent.putExtra("IsDispatchLiked", "" + dispatchesList.get(position - 1).getIsDispatchLiked());
                    intent.putExtra("IsDispatchDisLiked", "" + dispatchesList.get(position - 1).getIsDispatchDisLiked());

                    intent.putExtra("DispatchThumbUrl", "" + dispatchesList.get(position - 1).getUser_thumbImageUrl());
                    // These two extras skip the string conversion, so their stored type follows
                    // the getters' return types.
                    intent.putExtra("IsUserVerified", dispatchesList.get(position - 1).getIsVerified());
                    intent.putExtra("subscriber", dispatchesList.get(position - 1).getIsSubscriber());

                    if (getActivity() != null)
                        getActivity().startActivity(intent);

                }
            } else {
                if (getActivity() != null)
                    Logout.logout(getActivity());
            }


        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // getActivity is checked because the hint can be set while the fragment is detached;
            // in that case neither the load nor the popup runs.
            if (getActivity() != null && Utility.isNetworkAvailable(getActivity())) {
                // Each time the page becomes visible, the list starts again from page 1.
                dispatchesList.clear();
                if (submissionAdapter != null) {
                    submissionAdapter.notifyDataSetChanged();
                }
                PageCount = 0;
                loading = true;
                // false sends the response to Progresss.stop rather than to the pull-to-refresh
                // completion.
                callGetDispatches(false);
            } else if (getActivity() != null) {
                NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
            }
        }
    }
}
