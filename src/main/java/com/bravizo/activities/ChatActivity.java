/*
 * Runs a live chat screen in which a websocket delivers new messages while a paged request loads
 * older history, and both feed one list shown by ChatAdapter. On create, the muted-user request
 * runs first, and only its completion starts the first history page, so muted senders can be
 * filtered out of history; live messages are filtered by the same id list. System messages never
 * enter the list but set or clear a pinned topic banner. A header count is set from each history
 * page and from live messages in steps of updateCountInterval. The user score fetched on resume
 * decides whether sending is allowed.
 */
package com.bravizo.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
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
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bravizo.MyApplication;
import com.bravizo.adapter.ChatAdapter;
import com.bravizo.constant.NJConstant;
import com.bravizo.helper.ChatJsonHelper;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.GeneralPopupHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.ChatData;
import com.bravizo.request_response.GetChat;
import com.bravizo.request_response.GetChatsResponse;
import com.bravizo.request_response.GetMutedUsers;
import com.bravizo.request_response.GetMutedUsersResponse;
import com.bravizo.request_response.GetUserScore;
import com.bravizo.request_response.GetUserScoreResponse;
import com.bravizo.request_response.MutedUsersData;
import com.bravizo.request_response.UserScoreData;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends FragmentActivity {
    public static String chatUrl = "ws://chat.example:9191";

    private WebSocketClient mWebSocketClient;
    private EditText edt_message;
    private ImageView img_send, imgHome, imgMenu;
    private TextView txtMenu, txtTitle, txtCount;
    private LinearLayout llay_chat_topic;
    private TextView txt_chat_topic;
    /**
     * Id of the system message shown in the topic banner; a live delete action hides the banner
     * only when its id matches this one.
     */
    private String messageID;
    private ListView lv_chat;
    /**
     * Last history page requested; it is raised before each request and lowered again on failure,
     * so the next scroll retries the same page.
     */
    private int PageCount = 0;
    ChatAdapter chatAdapter = null;
    private ArrayList<ChatData> chatDatas = new ArrayList<>();
    /**
     * Guards the scroll listener against overlapping page requests; it starts true so scrolling
     * cannot load anything before the first page returns, and stays true after an empty page,
     * which ends paging.
     */
    private boolean loading = true;
    Tracker mTracker;
    private boolean isFirstTime = true;
    /**
     * Count shown in the header and sent with every outgoing message; it is set from each history
     * page and from live messages once they have moved far enough ahead.
     */
    private int chatCountfrmApi = 0;
    private int chatCountfrmMsg = 0;
    /**
     * Example: with 40 shown, a live message carrying 49 leaves the header at 40, while one
     * carrying 50 sets it to 50.
     */
    private int updateCountInterval = 10;
    private ArrayList<MutedUsersData> mutedList = new ArrayList<>();
    /**
     * User ids from the muted-users request, used to drop messages from those users in history and
     * live traffic.
     */
    private ArrayList<String> idList_Muted = new ArrayList<>();
    /**
     * Poster ids of non-system messages collected from every loaded page, with muted ids removed
     * after each page.
     */
    private ArrayList<String> idList_Chat = new ArrayList<>();
    /**
     * Progress view added as a list header, at the top where older pages are inserted; it is
     * removed for good once an empty page arrives.
     */
    View footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        // imgMenu must be looked up before setBackIcon, which replaces its layout params and
        // image.
        setBackIcon();
        bindViews();
        setField();
        setAdapter();
        // The socket connects while the muted list is fetched; history loads only after that fetch
        // completes, inside getMutedUsersApi.
        connectWebSocket();
        getMutedUsersApi();
    }

    @Override
    protected void onDestroy() {
        mWebSocketClient.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving with the back key hides the count, closes the socket and refreshes the user
        // score, which backClick does not do.
        txtCount.setVisibility(View.INVISIBLE);
        mWebSocketClient.close();
        getUserScoreApi();
        super.onBackPressed();
    }

    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mWebSocketClient.close();
            ChatActivity.this.finish();
        }
    };

    private void setBackIcon() {
        Resources r = getResources();
        // Converts 14 by 24 dp to pixels for the icon size; the 15 left margin is in raw pixels
        // and is not scaled.
        float widthPx = 14 * r.getDisplayMetrics().density;
        float heightPx = 24 * r.getDisplayMetrics().density;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) widthPx, (int) heightPx);
        params.setMargins(15, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imgMenu.setLayoutParams(params);
        imgMenu.setImageResource(R.drawable.ic_calender_leftarow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view is sent on every resume, and the score is fetched again so the chat ban
        // flag is current before the user sends.
        mTracker = MyApplication.tracker();
        mTracker.setScreenName("Chats");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        getUserScoreApi();
    }

    View.OnClickListener ClkSendData = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String mssg = edt_message.getText().toString().trim();


            // The ban check reads the score cached by getUserScoreApi; if no score has arrived
            // yet, the value is null and sending goes ahead.
            if (MyApplication.getInstance().getUserScoreData() != null && MyApplication.getInstance().getUserScoreData().getIsBlockedForChat() == 1) {
                Utility.hideKeyBoard(ChatActivity.this);
                GeneralPopupHelper.showEmailChooserPopupChat(ChatActivity.this, getString(R.string.str_chat_banned), "Chat Request", MySharedPrefs.getPreferences("user_first_name", ""), MySharedPrefs.getPreferences("user_email", ""));
            } else {
                // The text was trimmed above, so input made only of whitespace is rejected as
                // empty.
                if (mssg.equalsIgnoreCase("")) {
                    Toast.makeText(ChatActivity.this, "Please Enter Message", Toast.LENGTH_SHORT).show();
                } else {
                    Utility.hideKeyBoard(ChatActivity.this);
                    // The current header count goes out with the message payload.
                    sendMessage(mssg, chatCountfrmApi);

                }
            }
        }
    };

    private void bindViews() {
        txtMenu = (TextView) findViewById(R.id.txtMenu);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtCount = (TextView) findViewById(R.id.txtCount);
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        edt_message = (EditText) findViewById(R.id.edt_message);
        img_send = (ImageView) findViewById(R.id.img_send);
        imgHome = (ImageView) findViewById(R.id.imgHome);
        // Inflated with no parent and added as a header, so the spinner sits above the oldest
        // loaded message.
        footer = getLayoutInflater().inflate(R.layout.progress_footer, null);
        lv_chat.addHeaderView(footer);
        footer.setVisibility(View.GONE);

        txtMenu.setBackgroundResource(R.drawable.selector);
        txtMenu.setOnClickListener(backClick);

        img_send.setOnClickListener(ClkSendData);

        lv_chat.setOnScrollListener(LoadChatOnScrool);

        llay_chat_topic = (LinearLayout) findViewById(R.id.llay_chat_topic);
        txt_chat_topic = (TextView) findViewById(R.id.txt_chat_topic);


    }

    private void setField() {
        txtTitle.setText("Chat");
        FontHelper.applyFont(ChatActivity.this, txtTitle, FontHelper.FontType.FONT1);
        imgHome.setVisibility(View.INVISIBLE);
        txtCount.setVisibility(View.VISIBLE);
        // Shows 0 until the first history page supplies a count.
        txtCount.setText("" + chatCountfrmApi);
    }


    private void setAdapter() {
        chatAdapter = new ChatAdapter(ChatActivity.this, chatDatas);
        lv_chat.setAdapter(chatAdapter);
    }

    /**
     * The WebSocketClient callbacks run off the UI thread, which is why setData posts every view
     * and list change through runOnUiThread.
     */
    private void connectWebSocket() {
        URI uri;
        try {
            uri = new URI(chatUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // On a malformed URI no client is created and the screen has no live connection.
            return;
        }

        mWebSocketClient = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                Log.i("Websocket", "Opened" + serverHandshake);

                // The user id is sent as soon as the connection opens, before any chat message is
                // sent.
                sendUserIdToServer();
            }

            @Override
            public void onMessage(String message) {

                // Live messages are passed with fromSocket true, so the list does not jump to the
                // end when one arrives.
                setData(message, true);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.i("Websocket", "Closed " + reason);


            }

            @Override
            public void onError(Exception e) {
                Log.i("Websocket", "Error " + e.getMessage());
            }
        };
        mWebSocketClient.connect();
    }

    /**
     * Parses one message; if the JSON does not parse, chatData stays null and the message is
     * dropped. System messages update the topic banner, other messages are appended to the end of
     * the list unless the sender is muted, and every message updates the count.
     */
    private void setData(String messageJson, boolean fromSocket) {
        ChatData chatData = null;
        try {
            chatData = new ChatData(new JSONObject(messageJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (chatData != null) {
            if (chatData.getIsSystemMessage() == 1) {
                // A delete clears the banner only when it targets the message shown now; deletes
                // for older topics are ignored.
                if (chatData.getAction().equalsIgnoreCase("delete")) {
                    if (chatData.getMessage_id().equals(messageID)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txt_chat_topic.setText("");
                                llay_chat_topic.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    // Any other system action replaces the banner text and records its id, so a
                    // later delete can match it.
                    messageID = chatData.getMessage_id();
                    final String text = chatData.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txt_chat_topic.setText(text);
                            llay_chat_topic.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } else {
                final ChatData message = chatData;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no muted ids loaded, every message is appended; otherwise only
                        // those whose poster id is not in the muted list are appended.
                        if (idList_Muted != null && idList_Muted.size() > 0) {
                            if (!idList_Muted.contains(message.getPosted_by_id())) {
                                chatDatas.add(message);
                            }
                        } else {
                            chatDatas.add(message);
                        }
                    }
                });
            }

            //Logic for update chat count
            chatCountfrmMsg = chatData.getChatCount();
            System.out.println("chat count from msg= " + chatCountfrmMsg);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The header count moves only after live messages get at least
                    // updateCountInterval ahead of the shown value, and the shown value then
                    // becomes the new base.
                    if (chatCountfrmMsg - chatCountfrmApi >= updateCountInterval) {
                        chatCountfrmApi = chatCountfrmMsg;
                        txtCount.setText("" + chatCountfrmMsg);
                        System.out.println("updated chat count = " + chatCountfrmApi);
                    }

                    // update UI here
                    chatAdapter.notifyDataSetChanged();
                    // Only non-socket callers scroll to the last row.
                    if (!fromSocket) {
                        lv_chat.setSelection(chatDatas.size());
                    }
                }
            });
        }
    }

    /**
     * The input is cleared before sending, and any exception from the send is caught and ignored,
     * so the text is gone even if nothing reached the server.
     */
    public void sendMessage(String message, final int chatCount) {
        edt_message.setText("");
        JSONObject jsonObject = ChatJsonHelper.JsonSendItem(message, chatCount);
        try {
            mWebSocketClient.send(jsonObject.toString());
        } catch (Exception e) {
        }
    }

    public void sendUserIdToServer() {
        JSONObject jsonObject = ChatJsonHelper.JsonUserId();
        try {
            mWebSocketClient.send(jsonObject.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Each call requests the next page and shows a progress dialog until a response arrives. A
     * valid page is reversed, filtered against muted posters and inserted at the top of the list,
     * while its system messages set the banner. An empty page stops paging for good, and a failed
     * request rolls back the page number.
     */
    private void getChatApi(final boolean isFirstTime) {
        PageCount++;
        loading = true;
        Progresss.start(this);
        GetChat request = new GetChat();
        request.setPageCount("" + PageCount);
        request.setPageSize("" + NJConstant.PageSize);
        ServiceManager.instance().enqueue(request, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response baseResponse) {
                if (baseResponse.isValid()) {
                    Progresss.stop();
                    loading = false;

                    if (!isFirstTime) {
                        footer.setVisibility(View.GONE);
                    }

                    GetChatsResponse response = (GetChatsResponse) baseResponse;

                    ArrayList<ChatData> chatDataArrayList = response.getChats();
                    ArrayList<ChatData> newDataArrayList = new ArrayList<>();
                    if (chatDataArrayList != null && chatDataArrayList.size() > 0) {
                        Collections.reverse(chatDataArrayList);
                        for (ChatData chatData : chatDataArrayList) {
                            if (chatData.getIsSystemMessage() == 0) {
                                idList_Chat.add(chatData.getPosted_by_id());
                            }
                        }
                        // Removing muted ids leaves only allowed posters. Example: posters A, B, B
                        // with B muted leaves A, so only A's message is kept in newDataArrayList.
                        idList_Chat.removeAll(idList_Muted);
                        for (ChatData chatData : chatDataArrayList) {
                            if (chatData.getIsSystemMessage() == 0) {
                                if (idList_Chat.contains(chatData.getPosted_by_id())) {
                                    newDataArrayList.add(chatData);
                                }
                            }
                        }

                        // System messages on the page set the banner in page order, so the last
                        // one after reversal is the one shown.
                        for (ChatData chatData : chatDataArrayList) {
                            if (chatData.getIsSystemMessage() == 1) {
                                messageID = chatData.getMessage_id();
                                txt_chat_topic.setText(chatData.getMessage());
                                llay_chat_topic.setVisibility(View.VISIBLE);
                            }
                        }

                        // If filtering kept nothing, for example a page made only of muted or
                        // system messages, the unfiltered page is inserted instead.
                        if (newDataArrayList != null && newDataArrayList.size() > 0) {
                            chatDatas.addAll(0, newDataArrayList);
                        } else {
                            chatDatas.addAll(0, chatDataArrayList);
                        }
                        // After the insert, index 0 is the first item of this page, so the count
                        // comes from the page just loaded.
                        chatCountfrmApi = chatDatas.get(0).getChatCount();
                        txtCount.setText("" + chatCountfrmApi);
                        System.out.println("chat count from api = " + chatCountfrmApi);
                        chatAdapter.notifyDataSetChanged();

                        // The first load jumps to the bottom; later loads select a row based on
                        // the raw page size, so the view stays near the rows the user was reading
                        // instead of jumping to the top.
                        if (isFirstTime) {
                            lv_chat.setSelection(chatDatas.size());
                        } else {
                            lv_chat.setSelection(chatDataArrayList.size());
                        }
                    } else {
                        // loading stays true after an empty page, so the scroll listener never
                        // asks for another page.
                        loading = true;

                        footer.setVisibility(View.GONE);
                        lv_chat.removeHeaderView(footer);
                    }
                } else {
                    // Progress is stopped and loading is reset on failure too, so a later scroll
                    // can retry.
                    Progresss.stop();
                    PageCount--;
                    loading = false;
                }
            }
        });
    }

    AbsListView.OnScrollListener LoadChatOnScrool = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (!loading) {
                // Position 0 is the footer header, so reaching the top of the list while idle
                // loads the next older page.
                if (firstVisibleItem == 0) {
                    getChatApi(false);
                    loading = true;
                }
            }

        }
    };

    /**
     * On a valid response with code 0, the score data is cached in the application, where the send
     * button checks the chat ban flag, and each settings flag is saved to preferences as a string.
     * On an invalid response, only the error message, if present, is logged.
     */
    public void getUserScoreApi() {
        GetUserScore request = new GetUserScore();
        request.setuser_id(MySharedPrefs.getPreferences("user_id", ""));
        ServiceManager.instance().enqueue(request, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response baseResponse) {
                Log.e("Response User Score", "" + baseResponse.toString());
                if (baseResponse.isValid()) {
                    GetUserScoreResponse response = (GetUserScoreResponse) baseResponse;
                    UserScoreData userScoreData = response.getUserScoreData();
                    if (userScoreData != null) {
                        if (userScoreData.getCode() == 0) {

                            //For storing current user score
                            setUserScore(userScoreData);
                            MySharedPrefs.savePreferences("push_general_enabled", String.valueOf(userScoreData.getIsPushEnabled()));
                            MySharedPrefs.savePreferences("push_trivia_enabled", String.valueOf(userScoreData.getIsLiveTriviaAlert()));
                            MySharedPrefs.savePreferences("user_verified", String.valueOf(userScoreData.getIsVerified()));
                            MySharedPrefs.savePreferences("isSecretShowSubscriber", String.valueOf(userScoreData.getSubscriber()));
                            MySharedPrefs.savePreferences("push_secretshow_enabled", String.valueOf(userScoreData.getIsSecretShowEnabled()));
                            MySharedPrefs.savePreferences("IsAudio", String.valueOf(userScoreData.getIsAudio()));
                            MySharedPrefs.savePreferences("IsVideo", String.valueOf(userScoreData.getIsVideo()));
                        }
                    }
                } else {
                    GetUserScoreResponse response = (GetUserScoreResponse) baseResponse;
                    UserScoreData userScoreData = response.getUserScoreData();
                    if (userScoreData != null) {
                        if (userScoreData.getErrorMessage() != null) {
                            Log.e("UserScoreApi Error", "" + userScoreData.getErrorMessage());
                        }
                    }
                }
            }
        });
    }

    private void setUserScore(UserScoreData userScoreData) {
        MyApplication.getInstance().setUserScoreData(userScoreData);
    }

    /**
     * Collects muted user ids and then starts the first history page in both the valid and the
     * invalid branch, so history loading does not depend on this request succeeding.
     */
    private void getMutedUsersApi() {
        GetMutedUsers request = new GetMutedUsers();
        ServiceManager.instance().enqueue(request, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response baseResponse) {
                Log.e("Response Muted User", "" + baseResponse.toString());
                if (baseResponse.isValid()) {
                    GetMutedUsersResponse response = (GetMutedUsersResponse) baseResponse;
                    MutedUsersData mutedUsersData = response.getMutedUsersData();
                    if (mutedUsersData != null) {
                        if (mutedUsersData.getCode() == 0) {
                            ArrayList<MutedUsersData> mutedUsersDataArrayList = response.get_MutedUsersDataArrayList();
                            if (mutedUsersDataArrayList != null) {
                                mutedList.addAll(mutedUsersDataArrayList);
                            }
                        }
                    }
                    for (MutedUsersData mutedData : mutedList) {
                        // Ids are copied from mutedList into idList_Muted, the list that setData
                        // and getChatApi check.
                        idList_Muted.add(mutedData.getUser_id());
                    }

                    getChatApi(true);

                } else {
                    getChatApi(true);
                }
            }
        });
    }


}
