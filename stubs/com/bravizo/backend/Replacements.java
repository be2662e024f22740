/*
 * Starts the replacements of the app's backend (BackendServer) and chat server (ChatRelay) on this
 * machine's loopback address and prints their URLs, the values for BaseRequest.apiUrl and
 * ChatActivity.chatUrl. Arguments (all optional): backend port, chat port, data file.
 */
package com.bravizo.backend;

import java.nio.file.Paths;

public class Replacements {
    public static void main(String[] args) throws Exception {
        int apiPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int chatPort = args.length > 1 ? Integer.parseInt(args[1]) : 9191;
        BackendServer backend = new BackendServer(Paths.get(args.length > 2 ? args[2] : "stubs/backend-data.json"), apiPort);
        backend.start();
        ChatRelay chat = new ChatRelay(backend, chatPort);
        chat.startAndWait();
        System.out.println("backend (BaseRequest.apiUrl): " + backend.apiUrl());
        System.out.println("chat (ChatActivity.chatUrl): " + chat.url());
    }
}
