/*
 * Replaces the app's chat server (ChatActivity.chatUrl): a WebSocket server on Java-WebSocket that
 * relays each chat message to every connected client and keeps it, numbered, in the backend
 * replacement's history that GetChat reads. The {"user_id"} greeting a client sends on opening is
 * not a message and is not relayed.
 */
package com.bravizo.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChatRelay extends WebSocketServer {
    private final BackendServer backend;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    public ChatRelay(BackendServer backend, int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.backend = backend;
    }

    /** Starts the server and waits until it listens. */
    public void startAndWait() throws IOException, InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS) || failure != null) throw new IOException("chat replacement did not start", failure);
    }

    /** The value for ChatActivity.chatUrl. */
    public String url() {
        return "ws://" + getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onMessage(WebSocket connection, String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        if (message.has("Message")) {
            broadcast(backend.addChat(message).toString());
        }
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket connection, Exception e) {
        if (connection == null) {
            failure = e;
            started.countDown();
        }
    }
}
