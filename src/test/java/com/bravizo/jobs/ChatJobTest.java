package com.bravizo.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.ChatActivity;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;

public class ChatJobTest extends PeopleJobTest {

    @Test
    public void historyAndLiveMessagesWithoutMutedUsers() throws Exception {
        logIn("ben@example.com", "ben-pass");
        menu(4);
        ChatActivity chat = open(ChatActivity.class);
        ListView list = chat.findViewById(R.id.lv_chat);
        // the history from GetChat, without Cleo (muted by Ben)
        AppHost.await(() -> rows(list).contains("Who is listening tonight?"));
        assertFalse(rows(list).contains("Me, from the car"));

        List<String> heard = new CopyOnWriteArrayList<>();
        WebSocketClient other = new WebSocketClient(new URI(host.chat.url())) {
            @Override public void onOpen(ServerHandshake handshake) { }
            @Override public void onMessage(String message) { heard.add(message); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        assertTrue(other.connectBlocking());
        ((EditText) chat.findViewById(R.id.edt_message)).setText("Hello from Ben");
        chat.findViewById(R.id.img_send).performClick();
        AppHost.await(() -> rows(list).contains("Hello from Ben") && heard.toString().contains("Hello from Ben"));

        // live messages: the muted user's is not shown
        other.send("{\"PostedById\":\"3\",\"PostedByname\":\"Cleo Listener\",\"Message\":\"Muted words\",\"IsVerified\":\"0\"}");
        other.send("{\"PostedById\":\"1\",\"PostedByname\":\"Ann Reader\",\"Message\":\"Ann is here\",\"IsVerified\":\"1\"}");
        AppHost.await(() -> rows(list).contains("Ann is here"));
        assertFalse(rows(list).contains("Muted words"));
        other.closeBlocking();
    }
}
