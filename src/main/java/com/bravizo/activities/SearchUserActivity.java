/*
 * Lets the signed-in user search other users by username and open a chosen user's profile.
 * onCreate binds the views, sets the back icon and title, then fetches the current user's score
 * data. That data is cached in shared preferences and its following count is shown. The search
 * button sends the trimmed text; the results replace the contents of usernameDataArrayList, which
 * the adapter wraps, and notifyDataSetChanged refreshes the list. Tapping a row opens
 * OtherUserProfile when a stored auth key is present, otherwise it logs out.
 */
package com.bravizo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.bravizo.adapter.SearchUserAdapter;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.GeneralPopupHelper;
import com.bravizo.helper.Logout;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.GetSearchByUsername;
import com.bravizo.request_response.GetSearchByUsernameResponse;
import com.bravizo.request_response.GetUserScore;
import com.bravizo.request_response.GetUserScoreResponse;
import com.bravizo.request_response.SearchByUsernameData;
import com.bravizo.request_response.UserScoreData;

import java.util.ArrayList;

public class SearchUserActivity extends FragmentActivity {
    ListView listViewUserSearch;
    ImageView imgMenu, imgHome, btnSearchUser;
    EditText edtSearchUser;
    TextView txtMenu, txtTitle, txtUserCount;
    SearchUserAdapter searchUserAdapter;
    /**
     * Shared by the adapter and the item click handler; it is only cleared and refilled, never
     * reassigned, so the adapter keeps the same reference.
     */
    ArrayList<SearchByUsernameData> usernameDataArrayList = new ArrayList<>();
    LinearLayout llayCurrentFollowingUsersText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        bindViews();
        setBackIcon();
        setTitleTextAndIcon("Search Users", R.drawable.ic_top_network);
        getUserScoreApi();
    }

    private void bindViews() {
        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        txtMenu = (TextView) findViewById(R.id.txtMenu);
        imgHome = (ImageView) findViewById(R.id.imgHome);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtUserCount = (TextView) findViewById(R.id.txtUserCountss);
        listViewUserSearch = (ListView) findViewById(R.id.listViewUserSearch);
        edtSearchUser = (EditText) findViewById(R.id.edtSearchUser);
        // The OR keeps the existing input type bits and adds no-suggestions and filter variation.
        edtSearchUser.setInputType(edtSearchUser.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_FILTER);
        btnSearchUser = (ImageView) findViewById(R.id.btnSearchUser);
        llayCurrentFollowingUsersText = (LinearLayout) findViewById(R.id.llayCurrentFollowingUsersText);

        FontHelper.applyFont(this, txtTitle, FontHelper.FontType.FONT1);
        FontHelper.applyFont(this, llayCurrentFollowingUsersText, FontHelper.FontType.FONT1);
        txtMenu.setOnClickListener(menuClick);
        btnSearchUser.setOnClickListener(searchClick);
        // The adapter is attached before any search, so the list starts empty and later only needs
        // notifyDataSetChanged.
        setListAdapter();

        // Item Click
        listViewUserSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Treats a stored auth key longer than 2 characters as signed in; with the empty
                // default the user is logged out instead.
                if (MySharedPrefs.getPreferences("x_auth_key", "").length() > 2) {
                    Intent i = new Intent(SearchUserActivity.this, OtherUserProfile.class);
                    // Concatenating with "" turns the id and avatar URL into strings whatever
                    // their declared type.
                    i.putExtra("other_userID", "" + usernameDataArrayList.get(position).getUser_id());
                    i.putExtra("other_userThumbUrl", "" + usernameDataArrayList.get(position).getUser_avatar_image());
                    startActivity(i);
                } else {
                    Logout.logout(SearchUserActivity.this);
                }

            }
        });


    }

    View.OnClickListener menuClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    View.OnClickListener searchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Input is trimmed first, so "   " counts as empty and shows the popup instead of
            // calling the API.
            if (edtSearchUser.getText().toString().trim().length() > 0) {
                callSearchByUsernameApi(edtSearchUser.getText().toString().trim());
                // The keyboard is hidden after the request is enqueued; the response arrives later
                // in the listener.
                Utility.hideKeyBoard(SearchUserActivity.this);
            } else {
                GeneralPopupHelper.showGeneralPopup(SearchUserActivity.this, null, "Please enter at least one character.");
            }

        }
    };

    private void setBackIcon() {
        // Sizes the back icon in dp: at density 2.0 the 14x24 box becomes 28x48 px, while the 15
        // left margin is in raw pixels and is not scaled.
        final float scale = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (14 * scale), (int) (24 * scale));
        layoutParams.setMargins(15, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imgMenu.setLayoutParams(layoutParams);
        imgMenu.setImageResource(R.drawable.ic_calender_leftarow);


    }

    public void setTitleTextAndIcon(String title, int imgId) {
        txtTitle.setText(title);
        // Passing 0 hides the header icon instead of setting an image.
        if (imgId == 0) {
            imgHome.setVisibility(View.GONE);
        } else {
            imgHome.setVisibility(View.VISIBLE);
            imgHome.setImageResource(imgId);
        }

    }

    public void getUserScoreApi() {

        final GetUserScore getUserScore = new GetUserScore();
        // Uses the user_id stored in preferences, or an empty string if none is stored.
        getUserScore.setuser_id(MySharedPrefs.getPreferences("user_id", ""));

        // The progress indicator is stopped first in onComplete, for valid and invalid responses
        // alike.
        Progresss.start(SearchUserActivity.this);

        ServiceManager.instance().enqueue(getUserScore, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response response) {
                Progresss.stop();
                Log.e("Response User Score", "" + response.toString());
                if (response.isValid()) {
                    GetUserScoreResponse getUserScoreResponse = (GetUserScoreResponse) response;
                    UserScoreData userScoreData = getUserScoreResponse.getUserScoreData();
                    if (userScoreData != null) {
                        // Only code 0 updates the cache and the count; any other code leaves
                        // stored preferences and the UI unchanged.
                        if (userScoreData.getCode() == 0) {

                            // Values are stored as strings through String.valueOf, so readers of
                            // these keys must parse them back.
                            MySharedPrefs.savePreferences("push_general_enabled", String.valueOf(userScoreData.getIsPushEnabled()));
                            MySharedPrefs.savePreferences("push_trivia_enabled", String.valueOf(userScoreData.getIsLiveTriviaAlert()));
                            MySharedPrefs.savePreferences("user_first_name", userScoreData.getUser_first_name());
                            MySharedPrefs.savePreferences("user_last_name", userScoreData.getUser_last_name());
                            MySharedPrefs.savePreferences("user_verified", String.valueOf(userScoreData.getIsVerified()));
                            MySharedPrefs.savePreferences("FollowedUser_count", String.valueOf(userScoreData.getFollowedUser_count()));
                            MySharedPrefs.savePreferences("FollowingUser_count", String.valueOf(userScoreData.getFollowingUser_count()));
                            MySharedPrefs.savePreferences("IsMuted", String.valueOf(userScoreData.getIsMuted()));
                            MySharedPrefs.savePreferences("IsFollowed", String.valueOf(userScoreData.getIsFollowed()));
                            MySharedPrefs.savePreferences("IsPhotoLocked", String.valueOf(userScoreData.getIsPhotoLocked()));
                            // Shows the following count from this response, the same value saved
                            // under "FollowingUser_count".
                            txtUserCount.setText(String.valueOf(userScoreData.getFollowingUser_count()));

                        }
                    }

                } else {
                    GetUserScoreResponse getUserScoreResponse = (GetUserScoreResponse) response;
                    getUserScoreResponse.getUserScoreData();
                }

            }
        });
    }

    public void callSearchByUsernameApi(String typed_text) {

        final GetSearchByUsername searchRequest = new GetSearchByUsername();
        searchRequest.searchString(typed_text);

        // Each search shows the progress indicator; onComplete stops it before checking the
        // response.
        Progresss.start(SearchUserActivity.this);

        ServiceManager.instance().enqueue(searchRequest, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response response) {
                Progresss.stop();
                Log.e("SearchByUsername Resp ", "" + response.toString());
                if (response.isValid()) {
                    GetSearchByUsernameResponse getSearchByUsernameResponse = (GetSearchByUsernameResponse) response;
                    SearchByUsernameData usernamesData = getSearchByUsernameResponse.getSearchByUsernameData();
                    if (usernamesData != null) {
                        if (usernamesData.getCode() == 0) {
                            // The list is cleared before the results are checked, so a code-0
                            // response without a result list also removes earlier entries from the
                            // backing data.
                            usernameDataArrayList.clear();
                            ArrayList<SearchByUsernameData> searchResults = getSearchByUsernameResponse.get_searchByUsernameDataArrayList();
                            if (searchResults != null) {
                                // With results, the following-users text is hidden and the list is
                                // shown with the new entries.
                                llayCurrentFollowingUsersText.setVisibility(View.GONE);
                                listViewUserSearch.setVisibility(View.VISIBLE);
                                usernameDataArrayList.addAll(searchResults);
                                searchUserAdapter.notifyDataSetChanged();
                            } else {
                                // A null result list shows the following-users text in place of
                                // the list, plus a long toast.
                                llayCurrentFollowingUsersText.setVisibility(View.VISIBLE);
                                listViewUserSearch.setVisibility(View.GONE);
                                Toast.makeText(SearchUserActivity.this, "No matching usernames", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds the adapter to the shared list; searches refill that list in place.
     */
    public void setListAdapter() {
        searchUserAdapter = new SearchUserAdapter(SearchUserActivity.this, usernameDataArrayList);
        listViewUserSearch.setAdapter(searchUserAdapter);
        searchUserAdapter.notifyDataSetChanged();
    }

    /**
     * Defers to the default back handling, which the menu button also triggers.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }
}
