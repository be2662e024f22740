/*
 * Stand-in for the JW Player SDK's JWPlayerFragment (not served by a registry here): a framework
 * Fragment that shows one JWPlayerView.
 */
package com.longtailvideo.jwplayer;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class JWPlayerFragment extends Fragment {
    private JWPlayerView player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        player = new JWPlayerView(getActivity());
        return player;
    }

    public JWPlayerView getPlayer() {
        return player;
    }
}
