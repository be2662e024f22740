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

/**
 * Waits until an ad has been playing and viewable for two seconds, then runs the onReady callback
 * once per ad.
 */
public final class a implements AdvertisingEvents.OnAdCompleteListener,
		AdvertisingEvents.OnAdPauseListener, AdvertisingEvents.OnAdPlayListener, VideoPlayerEvents.OnViewableListener {

	public a(
			g<com.longtailvideo.jwplayer.core.a.b.a> adEvents,
			g<p> playerEvents,
			Runnable onReady) {
		this.d = adEvents;
		this.e = playerEvents;
		// Registers for viewability and ad events. Call a() to unregister them again.
		playerEvents.a(p.VIEWABLE, this);
		adEvents.a(com.longtailvideo.jwplayer.core.a.b.a.AD_COMPLETE, this);
		adEvents.a(com.longtailvideo.jwplayer.core.a.b.a.AD_PAUSE, this);
		adEvents.a(com.longtailvideo.jwplayer.core.a.b.a.AD_PLAY, this);
		this.f = onReady;
	}

	@Override
	public final void onViewable(ViewableEvent event) {
		boolean viewable = event.getViewability();
		// Only transitions matter. Losing viewability cancels the pending timer, and regaining it
		// restarts the timer only while the ad is playing.
		if (viewable != this.b) {
			if (!viewable) {
				c();
			} else if (g) {
				b();
			}
		}
		this.b = viewable;
	}

	private void b() {
		if (!this.c) {
			// Runs the callback once, after the ad has stayed viewable for two seconds
			this.a_3.postDelayed(new Runnable() {
				@Override
				public final void run() {
					// Guards against a second firing when several timers were posted before one
					// ran.
					if (c) {
						return;
					}
					c = true;
					if (f != null) {
						f.run();
					}
				}
			}, 2000);
		}
	}

	private void c() {
		// Clearing with a null token drops every pending timer on this handler.
		this.a_3.removeCallbacksAndMessages(null);
	}

	public final void a() {
		this.d.b(com.longtailvideo.jwplayer.core.a.b.a.AD_COMPLETE, this);
		this.d.b(com.longtailvideo.jwplayer.core.a.b.a.AD_PAUSE, this);
		this.d.b(com.longtailvideo.jwplayer.core.a.b.a.AD_PLAY, this);
		this.e.b(p.VIEWABLE, this);
	}

	private Handler a_3 = new Handler();
	/**
	 * Starts as viewable, so an AD_PLAY before any viewability event starts the timer straight
	 * away.
	 */
	private boolean b = true;
	private boolean c = false;
	private Runnable f = null;
	private boolean g = false;
	private g<com.longtailvideo.jwplayer.core.a.b.a> d;
	private g<p> e;

	@Override
	public final void onAdPause(AdPauseEvent event) {
		this.g = false;
		c();
	}

	@Override
	public final void onAdPlay(AdPlayEvent adListener) {
		this.g = true;
		if (this.b) {
			b();
		}
	}

	@Override
	public final void onAdComplete(AdCompleteEvent adListener) {
		c();
		// Re-arms the one-shot callback for the next ad.
		this.c = false;
	}
}
