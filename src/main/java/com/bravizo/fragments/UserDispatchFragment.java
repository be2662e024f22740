/*
 * Shows a paged, pull-to-refresh list of another user's dispatches and opens a detail screen for
 * the tapped item. onResume and pull-to-refresh both clear dispatchesList, reset PageCount to 0
 * and request page 1. Scrolling to the bottom requests the next page and shows a footer spinner
 * while it loads. The shared loading flag gates the scroll listener: it is true while a request is
 * pending and stays true once a short page arrives, which stops further paging. Each response
 * appends to dispatchesList, which the adapter wraps directly, so a notifyDataSetChanged call is
 * enough to redraw.
 */
package com.bravizo.fragments;

import android.app.Activity;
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
import com.bravizo.MyApplication;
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

public class UserDispatchFragment extends Fragment {

    /**
     * One shared instance held statically; newInstance returns this same object on every call
     * after the first.
     */
    private static UserDispatchFragment fragment = null;
    /**
     * Number of the last page requested. It is incremented before each request, so the first
     * request after a reset to 0 asks for page 1.
     */
    private int PageCount = 0;
    private String userID;
    private SubmissionAdapter submissionAdapter;
    private PullToRefreshListView lv_submission;
    /**
     * True while a request is pending or when no more pages remain, and the scroll listener only
     * loads more when it is false. It starts true, so scrolling before the first response requests
     * nothing.
     */
    private boolean loading = true;
    private View footer;

    /**
     * Backing list handed to SubmissionAdapter by reference. It is cleared and appended in place
     * rather than replaced, so the adapter keeps seeing the same list.
     */
    ArrayList<Dispatches> dispatchesList = new ArrayList<>();

    public static Fragment newInstance() {
        if (fragment == null) {
            fragment = new UserDispatchFragment();
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_user_dispatches, container, false);
        bindViewByIds(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user whose dispatches are listed is read again on each resume, so returning for a
        // different profile reloads the list for that user.
        userID = MyApplication.getInstance().getOtherUserId();
        if(Utility.isNetworkAvailable(getActivity())){
            PageCount = 0;
            // Clearing and notifying before the request stops the adapter from showing the
            // previous rows while page 1 loads.
            dispatchesList.clear();
            if (submissionAdapter != null) {
                submissionAdapter.notifyDataSetChanged();
            }
            loading = true;
            callGetDispatches(true);
        } else {
            NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
        }
    }

    private void bindViewByIds(View v) {
        lv_submission = v.findViewById(R.id.lv_submission);
        // The footer is inflated once and attached only while a next page loads; the response
        // callback removes it.
        footer = getActivity().getLayoutInflater().inflate(R.layout.progress_footer, null);
        lv_submission.setOnItemClickListener(onItemClickListener);
        lv_submission.setOnScrollListener(updateSubmissionLst);
        lv_submission.setOnRefreshListener(RefreshList);
        // submissionAdapter may still be null here, in which case setListAdapter attaches one
        // after the first page arrives. On a reused instance, the existing adapter is attached
        // again.
        lv_submission.setAdapter(submissionAdapter);
    }

    public void setListAdapter() {
        // The adapter is created on the first successful page. Later pages only notify, because
        // the adapter already holds dispatchesList.
        if (submissionAdapter == null) {
            submissionAdapter = new SubmissionAdapter(getContext(), dispatchesList);
            lv_submission.setAdapter(submissionAdapter);
        } else {
            submissionAdapter.notifyDataSetChanged();
        }
    }

    PullToRefreshBase.OnRefreshListener<ListView> RefreshList = new PullToRefreshBase.OnRefreshListener<ListView> () {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            dispatchesList.clear();
            if (submissionAdapter != null) {
                submissionAdapter.notifyDataSetChanged();
            }
            PageCount = 0;
            loading = true;
            callGetDispatches(true);
        }
    };

    AbsListView.OnScrollListener updateSubmissionLst = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // This fires once the last row is visible. For example, first 10 plus visible 5 gives
            // 15, which is >= 15 rows in total. Setting loading straight after the call keeps the
            // stream of onScroll events that follows from queuing duplicate requests.
            if (!loading && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                callGetDispatches(true);

                final ListView lv = lv_submission.getRefreshableView();
                lv.addFooterView(footer, null, false);
                loading = true;
            }
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // An auth key of 2 or fewer characters counts as signed out, and the tap then logs out
            // instead of opening the item.
            if (MySharedPrefs.getPreferences("x_auth_key", "").length() > 2) {
                Intent intent = null;
                // The click position is treated as one past the list index, so position - 1
                // selects the row in dispatchesList. A type other than Image, Audio or Video
                // leaves intent null, and the tap does nothing.
                if (dispatchesList.get(position - 1).getDispatchType().equalsIgnoreCase("Image")) {
                    intent = new Intent(getActivity(), SubmissionImage.class);
                } else if (dispatchesList.get(position - 1).getDispatchType().equalsIgnoreCase("Audio")) {
                    intent = new Intent(getActivity(), SubmissionAudio.class);
                } else if (dispatchesList.get(position - 1).getDispatchType().equalsIgnoreCase("Video")) {
                    intent = new Intent(getActivity(), SubmissionVideo.class);
                }

                if (intent != null) {
                    // Most extras are turned into strings by prefixing "", so the receiving
                    // screens read them as strings. Only the verified and subscriber values keep
                    // their own types.
                    intent.putExtra("DispatchName", dispatchesList.get(position - 1).getuser_first_name() + " " + dispatchesList.get(position - 1).getuser_last_name());
                    intent.putExtra("DispatchDiscription", "" + dispatchesList.get(position - 1).getDescription());
                    intent.putExtra("DispatchAvtarUrl", "" + dispatchesList.get(position - 1).getUser_avatar_image());
                    intent.putExtra("DispatchTime", "" + dispatchesList.get(position - 1).getDispatchedon());
                    intent.putExtra("DispatchID", ""
                            + dispatchesList.get(position - 1).getDispatchID());
                    intent.putExtra("DispatchUrl", ""
                            + dispatchesList.get(position - 1).getDispatchurl());
                    intent.putExtra("DispatchUsrID", "" + dispatchesList.get(position - 1).getUser_id());
                    intent.putExtra("LikedCount", "" + dispatchesList.get(position - 1).getLikedCount());
                    intent.putExtra("DisLikedCount", "" + dispatchesList.get(position - 1).getDisLikedCount());
                    intent.putExtra("IsDispatchLiked", "" + dispatchesList.get(position - 1).getIsDispatchLiked());
                    intent.putExtra("IsDispatchDisLiked", "" + dispatchesList.get(position - 1).getIsDispatchDisLiked());
                    intent.putExtra("DispatchThumbUrl", ""
                            + dispatchesList.get(position - 1).getUser_thumbImageUrl());
                    intent.putExtra("IsUserVerified", dispatchesList.get(position - 1).getIsVerified());
                    intent.putExtra("subscriber", dispatchesList.get(position - 1).getIsSubscriber());
                    getActivity().startActivity(intent);
                }
            } else {
                Logout.logout(getActivity());
            }
        }
    };

    /**
     * Every call moves PageCount on by one page, and a failed response moves it back, so callers
     * reset it to 0 before asking for the first page.
     */
    private void callGetDispatches(final boolean isRefresh) {
        PageCount++;
        GetDispatches dispatches = new GetDispatches();
        dispatches.setUserId(userID);
        dispatches.setPageCount("" + PageCount);
        dispatches.setPageSize("" + NJConstant.PageSize);
        ServiceManager.instance().enqueue(dispatches, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response response) {
                // Clearing loading re-enables scroll paging; a short page below sets it back to
                // true.
                loading = false;
                final ListView lv = lv_submission.getRefreshableView();
                int footerCount = lv.getFooterViewsCount();
                // The footer is only attached when the scroll listener made the call, so checking
                // the count skips removal for refresh calls.
                if (footerCount > 0) {
                    lv.removeFooterView(footer);
                }
                // isRefresh chooses which indicator to stop: the pull-to-refresh header when true,
                // the Progresss dialog when false.
                if (!isRefresh){
                    Progresss.stop();
                }else{
                    lv_submission.onRefreshComplete();
                }
                if (response.isValid()) {
                    GetDispatchessResponse getDispatchessResponse = (GetDispatchessResponse) response;
                    ArrayList<Dispatches> dispatchesL = getDispatchessResponse.getDispatches();
                    // A null list leaves dispatchesList as it was. Because loading is already
                    // false, the next scroll to the bottom asks for the following page number.
                    if (dispatchesL != null) {
                        dispatchesList.addAll(dispatchesL);
                        // A short page means there is nothing more to load
                        if (dispatchesL.size() != NJConstant.PageSize) {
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

}
