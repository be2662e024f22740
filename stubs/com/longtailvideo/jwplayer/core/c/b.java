/*
 * Stand-in for the JW Player SDK's internal web player core loader (core.c.b): on execute() it hands its
 * listener (a) the names of the core files cached in <dir>/jw_core and its css folder, or asks it for an
 * update when there is no cached core.
 */
package com.longtailvideo.jwplayer.core.c;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class b {
    public interface a {
        void a(List<String> resourceList, byte updateType);

        void a(byte updateType);

        void b(c result);
    }

    private final File core;
    private final a listener;

    public b(Context context, String dir, String sdkVersion, a listener) {
        this.core = new File(dir, "jw_core");
        this.listener = listener;
    }

    public void execute() {
        String[] names = core.list();
        if (names == null) {
            listener.a((byte) 0);
            return;
        }
        Arrays.sort(names);
        List<String> resources = new ArrayList<>();
        for (String name : names) {
            if (new File(core, name).isFile()) {
                resources.add(name);
            }
        }
        String[] css = new File(core, "css").list();
        if (css != null) {
            Arrays.sort(css);
            resources.addAll(Arrays.asList(css));
        }
        listener.a(resources, (byte) 0);
    }
}
