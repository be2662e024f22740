/*
 * Stand-in for androidx.mediarouter's MediaRouter (not served by a registry here): one per process.
 * There are no media routes (no Cast device is ever found), so its callbacks are never called by it.
 */
package androidx.mediarouter.media;

import android.content.Context;

public class MediaRouter {
    private static MediaRouter instance;

    /**
     * No main-thread check here, unlike androidx, which throws off it.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route, int reason) {
        }
    }

    public static class RouteInfo {
        private final String name;

        public RouteInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
