/*
 * Moves playback between the local player provider and a Cast provider as Cast sessions start and
 * end, and feeds the remote player's status back through c_3. When a route is selected, e records
 * its name and gives the cast provider the local provider's id. f_2.onSessionStarting checks the
 * CASTING license and stops local playback; onSessionStarted then loads the current media into
 * castProvider at the local position, switches c_3 to CAST_PROVIDER, shows an overlay and
 * registers remoteCallback. onSessionEnded calls a() to switch back at the current position.
 * Caption and playlist events keep captionTrack and two per-item flags, so the chosen track is
 * sent to the receiver once per item.
 */
package com.longtailvideo.jwplayer.cast;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.longtailvideo.jwplayer.c.h;
import com.longtailvideo.jwplayer.c.k;
import com.longtailvideo.jwplayer.chromecast.R;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.a.a.g;
import com.longtailvideo.jwplayer.core.a.b.j;
import com.longtailvideo.jwplayer.core.metadata.f;
import com.longtailvideo.jwplayer.core.l;
import com.longtailvideo.jwplayer.core.q;
import com.longtailvideo.jwplayer.events.CaptionsChangedEvent;
import com.longtailvideo.jwplayer.events.CaptionsListEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.license.a_2;
import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

public final class a implements VideoPlayerEvents.OnCaptionsChangedListener, VideoPlayerEvents.OnCaptionsListListener,
		VideoPlayerEvents.OnPlaylistItemListener {

	private final Context context;
	private final l playbackState;
	private final ViewGroup container;
	private final k providerListener;
	private final h castEventHandler;
	private final com.longtailvideo.jwplayer.core.b.a castProvider;
	/**
	 * Shared CastContext for this context. Its session manager is used to read the current session
	 * and to end sessions.
	 */
	public final CastContext a_3;
	public final MediaRouter b_3;
	/**
	 * Not set by the constructor. Every callback here dereferences it, so it must be assigned
	 * before any of them can fire.
	 */
	public q c_3;
	/**
	 * Starts at 0. The remote callback acts only when the reported player state differs from this
	 * value.
	 */
	private int lastPlayerState;
	private String routeName;
	private ViewGroup overlay;
	private com.longtailvideo.jwplayer.core.b.a localProvider;
	public boolean d_3;
	private WebView webView;
	/**
	 * Last known caption track, taken from CAPTIONS_CHANGED or from the web view query. It is sent
	 * to the cast provider when remote playback first reaches PLAYING.
	 */
	private int captionTrack = 0;
	/**
	 * Cleared on each playlist item, so the track is applied once per item.
	 */
	private boolean subtitlesApplied = false;
	/**
	 * Cleared on each playlist item, so the web view is asked for the current captions at most
	 * once per item.
	 */
	private boolean captionsQueried = false;

	private final RemoteMediaClient.Callback remoteCallback = new RemoteMediaClient.Callback() {
		@Override
		public final void onStatusUpdated() {
			CastSession session = a_3.getSessionManager().getCurrentCastSession();
			// An update may still arrive after the session has ended.
			if (session == null) {
				return;
			}
			MediaStatus status = session.getRemoteMediaClient().getMediaStatus();
			if (status != null) {
				int playerState = status.getPlayerState();
				// Repeated updates with the same state are ignored. The sequence BUFFERING,
				// BUFFERING, PLAYING makes two passes through this block, not three.
				if (lastPlayerState != playerState) {
					lastPlayerState = playerState;

					if (status.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {
						c_3.a(castProvider.getProviderId(), com.longtailvideo.jwplayer.core.h.PAUSED);

					} else if (status.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
						c_3.a(castProvider.getProviderId(), com.longtailvideo.jwplayer.core.h.PLAYING);

						if (!subtitlesApplied) {
							castProvider.setSubtitlesTrack(captionTrack);
							subtitlesApplied = true;
						}

					} else if (status.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING) {
						c_3.a(castProvider.getProviderId(), com.longtailvideo.jwplayer.core.h.BUFFERING);

					} else if (status.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {
						int idleReason = status.getIdleReason();
						PlayerState currentState = c_3.n().a();
						// IDLE counts as COMPLETE only when the receiver finished the media while
						// the local state was PLAYING. Idle for any other reason sends nothing.
						if (idleReason == MediaStatus.IDLE_REASON_FINISHED &&
								currentState == PlayerState.PLAYING) {
							com.longtailvideo.jwplayer.core.b.a currentProvider = c_3.a(f.CAST_PROVIDER);
							c_3.a(currentProvider.getProviderId(), com.longtailvideo.jwplayer.core.h.COMPLETE);
						}
					}

					// castProvider must be an instance of b here, or the cast throws
					// ClassCastException.
					boolean isAutoplaying = ((b) castProvider).a;
					boolean alreadyPlaying = (status.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING ||
							status.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING);
					// When the remote side is playing or buffering and b's field a is false,
					// c_3.j() runs; in every other case c_3.k() runs.
					boolean shouldPause = alreadyPlaying && !isAutoplaying;
					if (shouldPause)
						c_3.j();
					else
						c_3.k();

					c.a(status);
				}
			}
		}
	};

	/**
	 * Fetches the CastContext and MediaRouter singletons and subscribes to CAPTIONS_CHANGED,
	 * CAPTIONS_LIST and PLAYLIST_ITEM. f_2 and e are public fields and are not attached here.
	 */
	public a(Context context, l playbackState, ViewGroup container,
	         k providerListener, com.longtailvideo.jwplayer.core.b.a castProvider,
	         h castEventHandler,
	         g<com.longtailvideo.jwplayer.core.a.b.d> captionsDispatcher,
	         g<j> playlistDispatcher,
	         WebView webView) {
		this.context = context;
		this.playbackState = playbackState;
		this.container = container;
		this.providerListener = providerListener;
		this.castEventHandler = castEventHandler;
		this.castProvider = castProvider;
		a_3 = CastContext.getSharedInstance(context);
		b_3 = MediaRouter.getInstance(context);
		captionsDispatcher.a(com.longtailvideo.jwplayer.core.a.b.d.CAPTIONS_CHANGED, this);
		captionsDispatcher.a(com.longtailvideo.jwplayer.core.a.b.d.CAPTIONS_LIST, this);
		playlistDispatcher.a(j.PLAYLIST_ITEM, this);
		this.webView = webView;
	}

	/**
	 * Each new item clears both caption flags. Captions are checked only while the cast provider
	 * is current.
	 */
	@Override
	public final void onPlaylistItem(PlaylistItemEvent event) {
		c_3.i();
		subtitlesApplied = false;
		if (c_3.o() == f.CAST_PROVIDER) {
			checkCaptions(event.getPlaylistItem());
		}
		captionsQueried = false;
	}

	public final SessionManagerListener<CastSession> f_2 = new SessionManagerListener() {
		@Override
		public final void onSessionStarting(Session session) {
			// Casting needs a license that covers it
			a_2 licenseInfo = c_3.m();
			// When the check of licenseInfo.a for CASTING fails, the session is ended at once and
			// the steps below are skipped.
			if (com.longtailvideo.jwplayer.license.a.b.a(context, com.longtailvideo.jwplayer.license.a.c.CASTING, licenseInfo.a)) {
				// stop current provider playback
				PlayerState state = playbackState.a();
				boolean isPlaying = state == PlayerState.PLAYING || state == PlayerState.BUFFERING;
				if (isPlaying) {
					// localProvider is set by onRouteSelected, which is expected to run before the session
					// starts.
					localProvider.stop();
				}
				// Stores playbackState.d() as it was when the session began.
				d_3 = playbackState.d();
				if (d_3)
					c_3.a().a().g();

			} else {
				a_3.getSessionManager().endCurrentSession(true);
			}
		}

		@Override
		public final void onSessionStarted(Session session, String sessionId) {
			CastSession castSession = (CastSession) session;
			castEventHandler.a();

			// continue where the local player left off
			f currentProviderType = c_3.o();
			// Nothing is handed over unless the local player provider is the current one.
			if (currentProviderType == f.PLAYER_PROVIDER) {
				com.longtailvideo.jwplayer.core.b.a provider = c_3.a(currentProviderType);
				if (provider != null) {

					try {
						localProvider = provider;
						// When c_3.l().getFile() is non-null the index is -1, and the caption
						// check for the playlist entry is skipped.
						int currentIndex = c_3.l().getFile() != null ?
								-1 :
								playbackState.c();
						// The local position becomes the start position of the cast load, so
						// playback that was at 12.5 continues at 12.5 on the receiver.
						float position = (float) playbackState.b();
						castProvider.load(provider.getProviderId(), provider.e,
								"", provider.f, null, false, position,
								false, 1.0f);
						if (currentIndex >= 0) {
							checkCaptions(playbackState.a(currentIndex));
						}
						// The provider switches before remoteCallback is registered, so status
						// updates are handled with the cast provider already current.
						c_3.b(f.CAST_PROVIDER);
						providerListener.a(true);
						showOverlay(true);
						castSession.getRemoteMediaClient().registerCallback(remoteCallback);
					} catch (Throwable error) {
						Toast.makeText(context, R.string.casting_not_supported, Toast.LENGTH_SHORT).show();
						a_3.getSessionManager().endCurrentSession(true);
					}
				}
			}
		}

		@Override
		public final void onSessionStartFailed(Session session, int i) {
		}

		@Override
		public final void onSessionEnding(Session session) {
		}

		@Override
		public final void onSessionEnded(Session session, int error) {
			// continue where the Cast provider left off
			a();
		}

		@Override
		public final void onSessionResuming(Session session, String s) {
		}

		@Override
		public final void onSessionResumed(Session session, boolean b) {
		}

		@Override
		public final void onSessionResumeFailed(Session session, int i) {
		}

		@Override
		public final void onSessionSuspended(Session session, int i) {
		}
	};

	public final MediaRouter.Callback e = new MediaRouter.Callback() {
		@Override
		public final void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
			routeName = info.getName();
			// The local provider is looked up only when none is stored yet; an earlier value is
			// kept.
			if (localProvider == null) localProvider = c_3.a(f.PLAYER_PROVIDER);
			com.longtailvideo.jwplayer.core.b.a castProvider = c_3.a(f.CAST_PROVIDER);
			// Copies the local provider's id onto the cast provider when they differ, so both
			// report the same id.
			if (!TextUtils.equals(castProvider.getProviderId(), localProvider.getProviderId()))
				castProvider.setProviderId(localProvider.getProviderId());
		}

		@Override
		public final void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info, int reason) {
			// Unselecting the route ends the session, and stops casting as well.
			a_3.getSessionManager().endCurrentSession(true);
		}
	};

	/**
	 * The overlay is built once and then reused, so its height and route text come from the first
	 * time it is shown. Hiding only removes it from the container.
	 */
	private void showOverlay(boolean visible) {
		if (visible) {
			if (overlay == null) {
				// Overlay naming the device being cast to
				int height = container.getHeight();
				RelativeLayout layout = new RelativeLayout(context);
				layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
				String text = context.getString(R.string.casting_to, routeName);
				TextView label = new TextView(context);
				label.setTextColor(Color.WHITE);
				label.setText(text);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.ALIGN_TOP);
				// The top margin is one seventh of the container height, so a 700 px container
				// places the label 100 px down.
				params.setMargins(0, height / 7, 0, 0);
				label.setLayoutParams(params);
				// The label is left out when the container is too small for it
				if (height > 100) {
					layout.addView(label);
				}
				overlay = layout;
			}
			container.addView(overlay);
		} else {
			container.removeView(overlay);
		}
	}

	/**
	 * Calls c_3.e() when no track's file passes d.b, including when the item has no tracks. A null
	 * item does nothing.
	 */
	private void checkCaptions(PlaylistItem item) {
		if (item == null) return;

		boolean noCaptions = true;
		for (Caption track : item.getTracks()) {
			if (d.b(track.getFile())) {
				noCaptions = false;
				break;
			}
		}

		if (noCaptions) c_3.e();
	}

	/**
	 * Runs only when the player provider is not already current. The position is read before
	 * switching, and the overlay is removed first.
	 */
	public final void a() {
		if (this.c_3.o() != f.PLAYER_PROVIDER) {
			showOverlay(false);
			double position = playbackState.b();
			this.c_3.b(f.PLAYER_PROVIDER);
			this.c_3.a(c_3.l());
			// The cast truncates before the multiply, so a position of 12.7 is passed as 12000.
			this.c_3.a(f.PLAYER_PROVIDER).a((long) position * 1000);
			providerListener.a(false);
		}
	}

	@Override
	public final void onCaptionsChanged(CaptionsChangedEvent event) {
		this.captionTrack = event.getCurrentTrack();
	}

	@Override
	public final void onCaptionsList(CaptionsListEvent event) {
		if (!this.captionsQueried) {
			this.captionsQueried = true;
			// On KITKAT and above the script's result is parsed into captionTrack. The loadUrl
			// path returns no value, so captionTrack keeps its previous value.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				webView.evaluateJavascript("playerInstance.getCurrentCaptions()", new ValueCallback() {
					@Override
					public final void onReceiveValue(Object track) {
						captionTrack = Integer.parseInt(((String) track));
					}
				});
			} else {
				webView.loadUrl("javascript:" + "playerInstance.getCurrentCaptions()");
			}
		}
	}
}
