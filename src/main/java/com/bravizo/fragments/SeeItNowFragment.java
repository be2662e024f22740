/*
 * Shows a paged, pull-to-refresh list of "see it now" items fetched through ServiceManager.
 * onCreateView wires up the list and either reattaches the existing adapter when items are already
 * held or requests the first page. Scrolling to the end asks for the next page behind a footer
 * spinner, while pull-to-refresh clears the items and restarts from page one. Every load goes
 * through callSeeitNow, which appends results to arrayList and hands it to the adapter, and the
 * loading flag decides whether scrolling may start another request.
 */
package com.bravizo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravizo.MyApplication;
import com.bravizo.activities.HomeActivity;
import com.bravizo.adapter.SeeitNowAdapter;
import com.bravizo.constant.NJConstant;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.GetSeeItNowNew;
import com.bravizo.request_response.GetSeeItNowNewResponse;
import com.bravizo.request_response.SeeItNow;

import java.util.ArrayList;

public class SeeItNowFragment extends Fragment {
    /**
     * Set by newInstance to the most recently created instance.
     */
    private static SeeItNowFragment fragment;
    PullToRefreshListView listViewSeeitNow;
    SeeitNowAdapter adapter;
    Tracker mTracker;
    ArrayList<SeeItNow> arrayList = new ArrayList<>();
    /**
     * Number of the last page requested; 0 before any request.
     */
    private int PageCount = 0;
    private int previousTotal = 0;
    /**
     * While true, onScroll starts no request; it starts true, is cleared by every response, and is
     * set again when a page comes back short.
     */
    private boolean loading = true;
    View footer;

    public static SeeItNowFragment newInstance() {
        return fragment = new SeeItNowFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seeit_now, null);
        listViewSeeitNow = (PullToRefreshListView) view.findViewById(R.id.listViewSeeitNow);
        // Inflated once and reused: added below the list for each scroll load and removed when
        // that load answers.
        footer = getActivity().getLayoutInflater().inflate(R.layout.progress_footer, null);
        listViewSeeitNow.setOnScrollListener(updateSubmissionLst);
        ((HomeActivity) getActivity()).setTitleTextAndIcon("See It Now", R.drawable.ic_top_eye);

        // Items already held mean earlier pages were loaded, so the adapter is reattached rather
        // than fetching again.
        if (arrayList != null && arrayList.size() > 0) {
            listViewSeeitNow.setAdapter(adapter);
        } else {
            // Without a network no request is made and PageCount stays 0.
            if (Utility.isNetworkAvailable(getActivity()))
                callSeeitNow(false);
            else
                NotConnectedPopupHelper.showGeneralPopup(getActivity(), view.findViewById(R.id.view1), getString(R.string.conn_failed), getString(R.string.check_connection));

        }

        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listViewSeeitNow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes the next request ask for page 1; clearing and notifying
                // first stops the adapter from showing stale rows.
                PageCount = 0;
                arrayList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                callSeeitNow(true);
            }
        });
    }

    /**
     * The adapter is created once; later calls only notify it, since new items are added to the
     * same list.
     */
    private void setListAdapter(ArrayList<SeeItNow> arrayList) {
        if (adapter == null) {
            adapter = new SeeitNowAdapter(getActivity(), arrayList);
            listViewSeeitNow.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    private void callSeeitNow(final boolean isRefresh) {
        // Pages are numbered from 1; the counter advances before each request and goes back if
        // the request fails, so the next scroll asks for that page again.
        PageCount++;
        GetSeeItNowNew request = new GetSeeItNowNew();
        request.setPageCount(PageCount + "");
        request.setPageSize(NJConstant.PageSize+"");
        // Scroll loads also pass true, so both they and pull-to-refresh skip the blocking progress
        // and end with onRefreshComplete instead.
        if (!isRefresh)
            Progresss.start(getActivity());
        ServiceManager.instance().enqueue(request, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response response) {
                loading = false;
                // Checked first because a first-page or refresh load never added the footer.
                if (listViewSeeitNow.getRefreshableView().getFooterViewsCount() > 0) {
                    listViewSeeitNow.getRefreshableView().removeFooterView(footer);
                }
                if (!isRefresh)
                    Progresss.stop();
                else
                    listViewSeeitNow.onRefreshComplete();

                if (response.isValid()) {
                    ArrayList<SeeItNow> seeItNows = ((GetSeeItNowNewResponse) response).getSeeItNow();
                    // A null list leaves the page counter advanced and loading false, so the next
                    // scroll asks for the following page.
                    if (seeItNows != null) {
                        arrayList.addAll(seeItNows);
                        // a short page means there is nothing more to load
                        if (seeItNows.size() != NJConstant.PageSize)
                            loading = true;
                        setListAdapter(arrayList);
                    }

                } else {
                    PageCount--;
                }
            }
        });
    }

    AbsListView.OnScrollListener updateSubmissionLst = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True once the last row is visible: with 30 rows, 8 visible and the first visible at
            // 22, 30 - 8 = 22 triggers a load.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
                callSeeitNow(true);
                listViewSeeitNow.getRefreshableView().addFooterView(footer);
                // Set at once so the repeated onScroll calls before the response arrives do not
                // send duplicate requests.
                loading = true;

            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so a screen view is sent every time the fragment returns to the
        // foreground.
        mTracker = MyApplication.tracker();
        mTracker.setScreenName("See It Now List View");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }
}
