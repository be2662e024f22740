/*
 * Stand-in for the JW Player SDK's internal player core (core.q): its media providers by kind, the kind
 * now playing, the loaded item, the playback state (l) that provider reports update, and the licence
 * info (which holds no key). Calls that would act on a rendered player do nothing here.
 */
package com.longtailvideo.jwplayer.core;

import android.util.Log;

import com.longtailvideo.jwplayer.core.b.a;
import com.longtailvideo.jwplayer.core.metadata.f;
import com.longtailvideo.jwplayer.license.a_2;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.EnumMap;
import java.util.Map;

public class q {
    private final Map<f, a> providers = new EnumMap<>(f.class);
    private final l state = new l();
    private final a_2 licence = new a_2();
    private final Handle handle = new Handle();
    private f current = f.PLAYER_PROVIDER;
    private PlaylistItem item;

    public q(a playerProvider, a castProvider) {
        providers.put(f.PLAYER_PROVIDER, playerProvider);
        providers.put(f.CAST_PROVIDER, castProvider);
    }

    public a a(f kind) {
        return providers.get(kind);
    }

    public void b(f kind) {
        current = kind;
    }

    public f o() {
        return current;
    }

    public l n() {
        return state;
    }

    public a_2 m() {
        return licence;
    }

    public PlaylistItem l() {
        return item;
    }

    public void a(PlaylistItem item) {
        this.item = item;
        state.playlist.clear();
        state.playlist.add(item);
    }

    public void a(String providerId, h reported) {
        state.state = PlayerState.valueOf(reported.name());
    }

    public void a(String tag, String message) {
        Log.d(tag, message);
    }

    public Handle a() {
        return handle;
    }

    public void e() {
    }

    public void i() {
    }

    public void j() {
    }

    public void k() {
    }

    /** What a() hands back; a().g() has nothing to act on here. */
    public static final class Handle {
        public Handle a() {
            return this;
        }

        public void g() {
        }
    }
}
