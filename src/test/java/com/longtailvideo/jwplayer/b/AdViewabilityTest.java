/*
 * Checks, on the main looper's clock, that the callback passed to a runs once after AD_PLAY has
 * held for 2000 ms. A pause and replay must not run it again, and a ViewableEvent(false) arriving
 * through playerEvents first must stop it from running at all.
 */
package com.longtailvideo.jwplayer.b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.longtailvideo.jwplayer.core.a.a.g;
import com.longtailvideo.jwplayer.core.a.b.p;
import com.longtailvideo.jwplayer.events.AdPauseEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.ViewableEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdViewabilityTest {
    private final g<com.longtailvideo.jwplayer.core.a.b.a> adEvents = new g<>();
    private final g<p> playerEvents = new g<>();
    /**
     * Counts calls of the callback handed to a; JUnit makes a new instance per test, so it starts
     * at 0.
     */
    private int ready;

    /**
     * Advances the main looper's clock by the given time, running every task that falls due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void runsOnceAfterAnAdStaysViewableForTwoSeconds() {
        new a(adEvents, playerEvents, () -> ready++);
        adEvents.c(com.longtailvideo.jwplayer.core.a.b.a.AD_PLAY, new AdPlayEvent());
        // 1999 ms leaves ready at 0 and one more makes it 1, so the wait is exactly 2000 ms.
        idle(1999);
        assertEquals(0, ready);
        idle(1);
        assertEquals(1, ready);

        adEvents.c(com.longtailvideo.jwplayer.core.a.b.a.AD_PAUSE, new AdPauseEvent());
        adEvents.c(com.longtailvideo.jwplayer.core.a.b.a.AD_PLAY, new AdPlayEvent());
        // After pause and replay, 3000 ms more is well past 2000 ms, yet the count must stay 1.
        idle(3000);
        assertEquals(1, ready);
    }

    @Test
    public void losingViewabilityFirstCancelsIt() {
        new a(adEvents, playerEvents, () -> ready++);
        adEvents.c(com.longtailvideo.jwplayer.core.a.b.a.AD_PLAY, new AdPlayEvent());
        idle(1500);
        // Sent at 1500 ms, before the 2000 ms mark; 3000 ms later the count is still 0.
        playerEvents.c(p.VIEWABLE, new ViewableEvent(false));
        idle(3000);
        assertEquals(0, ready);
    }
}
