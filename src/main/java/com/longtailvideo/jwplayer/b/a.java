/*
 * Runs a callback once an ad has been both playing and viewable for two uninterrupted seconds. The
 * constructor subscribes to VIEWABLE on playerEvents and to AD_PLAY, AD_PAUSE and AD_COMPLETE on
 * adEvents, and a() removes those four subscriptions. viewable and adPlaying together decide when
 * the timer starts, and any pause or loss of view cancels it. fired limits the callback to one run
 * per ad until AD_COMPLETE resets it.
 */
package com.longtailvideo.jwplayer.b;

import android.os.Handler;

import com.longtailvideo.jwplayer.core.a.a.g;
import com.longtailvideo.jwplayer.core.a.b.p;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdPauseEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.ViewableEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

public final class a implements AdvertisingEvents.OnAdCompleteListener,
		AdvertisingEvents.OnAdPauseListener, AdvertisingEvents.OnAdPlayListener, VideoPlayerEvents.OnViewableListener {

	public a(
			g<com.longtailvideo.jwplayer.core.a.b.a> adEvents,
			g<p> playerEvents,
			Runnable onReady) {
		this.adEvents = adEvents;
		this.playerEvents = playerEvents;
		playerEvents.a(p.VIEWABLE, this);
		adEvents.a(com.longtailvideo.jwplayer.core.a.b.a.AD_COMPLETE, this);
		adEvents.a(com.longtailvideo.jwplayer.core.a.b.a.AD_PAUSE, this);
		adEvents.a(com.longtailvideo.jwplayer.core.a.b.a.AD_PLAY, this);
		this.onReady = onReady;
	}

	@Override
	public final void onViewable(ViewableEvent event) {
		boolean viewable = event.getViewability();
		// Only a change acts: losing view cancels the pending run, and regaining view while an ad
		// plays starts the full two seconds again.
		if (viewable != this.viewable) {
			if (!viewable) {
				cancelTimer();
			} else if (adPlaying) {
				startTimer();
			}
		}
		this.viewable = viewable;
	}

	private void startTimer() {
		if (!this.fired) {
			// Runs the callback once, after the ad has stayed viewable for two seconds
			this.handler.postDelayed(new Runnable() {
				@Override
				public final void run() {
					if (fired) {
						return;
					}
					fired = true;
					if (onReady != null) {
						onReady.run();
					}
				}
			}, 2000);
		}
	}

	private void cancelTimer() {
		this.handler.removeCallbacksAndMessages(null);
	}

	public final void a() {
		this.adEvents.b(com.longtailvideo.jwplayer.core.a.b.a.AD_COMPLETE, this);
		this.adEvents.b(com.longtailvideo.jwplayer.core.a.b.a.AD_PAUSE, this);
		this.adEvents.b(com.longtailvideo.jwplayer.core.a.b.a.AD_PLAY, this);
		this.playerEvents.b(p.VIEWABLE, this);
	}

	/**
	 * new Handler() binds to the Looper of the thread that builds this object, so the delayed run
	 * happens on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Starts true, so an AD_PLAY that arrives before any VIEWABLE event starts the timer.
	 */
	private boolean viewable = true;
	private boolean fired = false;
	private Runnable onReady = null;
	private boolean adPlaying = false;
	private g<com.longtailvideo.jwplayer.core.a.b.a> adEvents;
	private g<p> playerEvents;

	@Override
	public final void onAdPause(AdPauseEvent event) {
		this.adPlaying = false;
		cancelTimer();
	}

	@Override
	public final void onAdPlay(AdPlayEvent event) {
		this.adPlaying = true;
		if (this.viewable) {
			startTimer();
		}
	}

	@Override
	public final void onAdComplete(AdCompleteEvent event) {
		cancelTimer();
		this.fired = false;
	}
}
