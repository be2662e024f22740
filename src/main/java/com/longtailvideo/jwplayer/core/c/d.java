/*
 * Coordinates loading of the web player core for every registered player through one process-wide
 * instance. Registering a player stores it and three listeners as weak references, and the first
 * registration starts a task held in loadTask. Result callbacks send results to the event and load
 * listeners and clear loadTask, so the next registration starts a new task. When the core files
 * are ready, an HTML page is built for each live player by inserting tags before its closing head
 * tag, and the page is loaded into that player's WebView. a(byte) starts a separate update task
 * using a manifest URL built from the SDK version.
 */
package com.longtailvideo.jwplayer.core.c;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.a_2;
import com.longtailvideo.jwplayer.core.u;
import com.longtailvideo.jwplayer.g.f;
import com.longtailvideo.jwplayer.license.LicenseUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class d implements com.longtailvideo.jwplayer.core.c.a.a_2, com.longtailvideo.jwplayer.core.c.b.a, com.longtailvideo.jwplayer.core.d.c.a {
    private static d instance;

    /**
     * Synchronized, so concurrent first calls create only one instance. Calls after the first
     * ignore their context and sdkVersion and return the existing instance.
     */
    public static synchronized d a(Context context, String sdkVersion) {
        if (instance == null) {
            instance = new d(context.getApplicationContext(), sdkVersion);
        }
        return instance;
    }

    /**
     * Holds the application context passed in by the factory. playerDir is a fixed subfolder of
     * the app's internal files directory.
     */
    private d(Context context, String sdkVersion) {
        this.context = context;
        this.sdkVersion = sdkVersion;
        updateListeners = new CopyOnWriteArrayList<WeakReference<b>>();
        players = new ArrayList<>();
        eventListeners = new ArrayList<>();
        loadListeners = new ArrayList<>();
        playerDir = context.getFilesDir() + "/jwplayer";
    }

    /**
     * Hands this object to player.a and stores all four arguments as weak references, so
     * registering does not keep them alive. A task is created and executed only when loadTask is
     * null, so registering while one is running only adds to the lists.
     */
    public final void a(u player, com.longtailvideo.jwplayer.core.a.d.d eventListener, b updateListener, a loadListener) {
        player.a(this);
        players.add(new WeakReference(player));
        eventListeners.add(new WeakReference(eventListener));
        updateListeners.add(new WeakReference(updateListener));
        loadListeners.add(new WeakReference(loadListener));
        if (loadTask == null) {
            loadTask = new com.longtailvideo.jwplayer.core.c.b(context, playerDir, sdkVersion, this);
            loadTask.execute();
        }
    }

    /**
     * Hands this object to player.b, then removes from each list the last weak reference whose
     * referent is identical to the argument. When nothing matches, null is removed, which changes
     * nothing because the lists hold only WeakReference objects.
     */
    public final void b(u player, com.longtailvideo.jwplayer.core.a.d.d eventListener, b updateListener, a loadListener) {
        player.b(this);
        WeakReference<u> playerWeakReference = null;
        for (WeakReference<u> weakReference : players) {
            if (weakReference.get() == player) {
                playerWeakReference = weakReference;
            }
        }
        players.remove(playerWeakReference);
        WeakReference<com.longtailvideo.jwplayer.core.a.d.d> eventListenerListWeakReference = null;
        for (WeakReference<com.longtailvideo.jwplayer.core.a.d.d> weakReference : eventListeners) {
            if (weakReference.get() == eventListener) {
                eventListenerListWeakReference = weakReference;
            }
        }
        eventListeners.remove(eventListenerListWeakReference);
        WeakReference<b> updateListenerWeakReference = null;
        for (WeakReference<b> weakReference : updateListeners) {
            if (weakReference.get() == updateListener) {
                updateListenerWeakReference = weakReference;
            }
        }
        updateListeners.remove(updateListenerWeakReference);
        WeakReference<a> loadListenerWeakReference = null;
        for (WeakReference<a> weakReference : loadListeners) {
            if (weakReference.get() == loadListener) {
                loadListenerWeakReference = weakReference;
            }
        }
        loadListeners.remove(loadListenerWeakReference);
    }

    @Override
    public final void a(byte updateType) {
        // Puts the SDK version into the fixed manifest URL template. Each call replaces updateTask
        // with a newly started task.
        String manifestUrl = "https://ssl.p.jwpcdn.com/android/#SDK_VERSION#/manifest".replace("#SDK_VERSION#", this.sdkVersion);
        String coreDir = playerDir + "/jw_core";
        updateTask = new com.longtailvideo.jwplayer.core.c.a(context, manifestUrl, coreDir, this, updateType);
        updateTask.execute();
    }

    /**
     * Behaves the same as a(c): sends result.b to every live event listener and the whole result
     * to the load listeners, then clears loadTask.
     */
    @Override
    public final void b(c result) {
        for (WeakReference<com.longtailvideo.jwplayer.core.a.d.d> weakReference : eventListeners) {
            com.longtailvideo.jwplayer.core.a.d.d listener = weakReference.get();
            if (listener != null) {
                listener.a(result.b);
            }
        }
        notifyLoadListeners(result);
        loadTask = null;
    }

    // Builds the player page from the cached core files and loads it into each registered player's WebView.
    @Override
    public final void a(List<String> resourceList, byte updateType) {
        for (WeakReference<u> weakReference : players) {
            u player = weakReference.get();
            if (player != null) {
                // The core path is taken from each player's own a_3 files directory. It becomes
                // both the file root and the base URL of the page, so relative script and
                // stylesheet links resolve inside that directory.
                String coreDir = player.a_3.getFilesDir().getAbsolutePath() + "/jwplayer/jw_core";
                String coreUrl = "https://intercept.jw/" + coreDir + "/";

                String id = LicenseUtil.getLicenseKey(player.a_3);

                String html;
                // On API 19 and above, depending on two static flags of a_2, the debug container
                // file is read; otherwise the plain container is read.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (a_2.b || !a_2.c)) {
                    html = f.a(new File(coreDir + "/jwplayer_container_debug.html"));
                } else {
                    html = f.a(new File(coreDir + "/jwplayer_container.html"));
                }

                // Only resources named here become script tags. Any other non-CSS resource is
                // still passed to player.n.a but is not linked in the page.
                List<String> jsList = new ArrayList<>();
                jsList.add("mobile_workarounds.js");
                jsList.add("jwplayer.js");
                jsList.add("jwplayer.compatibility.js");
                jsList.add("controlbar.js");
                jsList.add("html5_provider_mobile.js");
                jsList.add("native-intersection-observer.js");

                // Below API 21 an inline polyfill script is inserted first, so it comes before
                // every resource tag.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    String polyfillString = f.a(new File(coreDir + "/polyfills.parseFromString.js"));
                    html = html.replace("</head>", "<script>" + polyfillString + "</script></head>");
                }
                // Each replace puts new text just before the closing head tag, so tags appear in
                // the order they are inserted. For example, "skin.css" becomes a stylesheet link
                // to css/skin.css and the path coreDir/css/skin.css, while "controlbar.js" becomes
                // a script tag and the path coreDir/controlbar.js.
                for (String path : resourceList) {
                    if (jsList.contains(path)) {
                        html = html.replace("</head>", "<script type=\"text/javascript\" src=\"" + path + "\"></script></head>");
                    } else if (path.endsWith(".css")) {
                        html = html.replace("</head>", "<link rel=\"stylesheet\" type=\"text/css\" href=\"css/" + path + "\" /></head>");
                    }

                    player.n.a(coreDir + "/" + (path.endsWith(".css") ? "css/" + path : path));
                }

                // Derived from the player's license key and the two values from p_2 through the
                // g.a.a helpers. When the bytes are null, key stays null and string concatenation
                // writes the text null into the script.
                String key = null;
                byte[] keyBytes = com.longtailvideo.jwplayer.g.a.a.a(
                        com.longtailvideo.jwplayer.g.a.a.b(id, player.p_2.a()), player.p_2.b());
                if (keyBytes != null) {
                    key = Base64.encodeToString(keyBytes, Base64.NO_WRAP);
                }
                // These four insertions come after all the resource tags, in this order: key,
                // analytics values, pings script, then the style rule.
                html = html.replace("</head>", "<script>jwplayer.key='" + key + "';</script></head>");
                html = html.replace("</head>", "<script>analyticsValues=" + player.i_2.toJson().toString() + ";</script></head>");
                html = html.replace("</head>", "<script type=\"text/javascript\" src=\"jw_pings.js\"></script></head>");
                html = html.replace("</head>", "<style> .force-controls-off {display: none !important;} </style></head>");

                // The page is loaded from a string, with the core URL as its base and about:blank
                // as the history URL.
                player.b_3.loadDataWithBaseURL(coreUrl, html, "text/html", "UTF-8", "about:blank");
            }
        }
        // Load listeners are told the update type only after every live player's page has been
        // loaded.
        for (WeakReference<a> loadWeakRef : loadListeners) {
            a loadListener = loadWeakRef.get();
            if (loadListener != null) {
                loadListener.a(updateType);
            }
        }
        loadTask = null;
    }

    /**
     * Failure and success results follow the same path: event listeners get result.b, load
     * listeners get the whole result, and loadTask is cleared.
     */
    @Override
    public final void a(c result) {
        for (WeakReference<com.longtailvideo.jwplayer.core.a.d.d> weakReference : eventListeners) {
            com.longtailvideo.jwplayer.core.a.d.d listener = weakReference.get();
            if (listener != null) {
                listener.a(result.b);
            }
        }
        notifyLoadListeners(result);
        loadTask = null;
    }

    /**
     * Notifies every live update listener and clears loadTask, whichever WebView is passed in.
     */
    @Override
    public final void a(WebView view) {
        for (WeakReference<b> weakReference : updateListeners) {
            b listener = weakReference.get();
            if (listener != null) {
                listener.onUpdateFinished();
            }
        }
        loadTask = null;
    }

    private final Context context;
    private final String sdkVersion;
    private final String playerDir;
    /**
     * Replaced on every a(byte) call and never cleared.
     */
    private com.longtailvideo.jwplayer.core.c.a updateTask;
    /**
     * Non-null only while a task started by registration is running. Every result callback sets it
     * to null.
     */
    private com.longtailvideo.jwplayer.core.c.b loadTask;
    /**
     * The four lists are added to together at registration, but each is read on its own and
     * matched only by identity in b. References to objects that have been collected are skipped
     * when read but stay in the lists.
     */
    private final List<WeakReference<u>> players;
    private final List<WeakReference<com.longtailvideo.jwplayer.core.a.d.d>> eventListeners;
    private final List<WeakReference<b>> updateListeners;
    private final List<WeakReference<a>> loadListeners;

    /**
     * Skips references whose objects have been garbage collected.
     */
    private void notifyLoadListeners(c result) {
        for (WeakReference<a> weakReference : loadListeners) {
            a listener = weakReference.get();
            if (listener != null) {
                listener.a(result);
            }
        }
    }

    /**
     * Callback run by a(WebView) for each registered update listener.
     */
    public interface b {
        void onUpdateFinished();
    }

    /**
     * a(byte) receives the update type after the players' pages are loaded, and a(c) receives each
     * load result.
     */
    public interface a {
        void a(byte loadType);

        void a(c result);
    }
}
