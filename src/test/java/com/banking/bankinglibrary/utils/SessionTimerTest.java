/*
 * Checks the SessionTimer singleton in two ways. On the main looper, it calls onSelect on the
 * attached activity once the timeout passes, and restartTimer pushes that deadline back. isExpired
 * compares a given time with the last active time and only answers true while the timer runs. The
 * instance is shared, so tearDown stops it and detaches the activity, which keeps any pending
 * timeout or activity reference from reaching the next test.
 */
package com.banking.bankinglibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.callbacks.SelectionListener;

@RunWith(RobolectricTestRunner.class)
public class SessionTimerTest {

    /**
     * Counts the timeouts it receives; the timer calls it through SelectionListener.onSelect.
     */
    public static class TimeoutActivity extends Activity implements SelectionListener {
        int timeouts;

        @Override
        public void onSelect(int position) {
            timeouts++;
        }
    }

    private final SessionTimer timer = SessionTimer.getInstance();

    @After
    public void tearDown() {
        timer.stop();
        timer.setActivity(null);
    }

    @Test
    public void firesOnTheAttachedActivityAfterTheTimeoutAndNotBeforeAReset() {
        TimeoutActivity activity = Robolectric.buildActivity(TimeoutActivity.class).create().get();
        timer.setActivity(activity);
        timer.start();

        // Runs the looper to one second before the first deadline.
        ShadowLooper.idleMainLooper(SessionTimer.defaultTimer - 1000, TimeUnit.MILLISECONDS);
        // A touch restarts the count, so the original deadline passes without a timeout.
        timer.restartTimer();
        // These two seconds pass the first deadline by one second, but the restart moved the
        // deadline a full timeout past the restart.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(0, activity.timeouts);

        // A further full timeout passes the new deadline, so exactly one timeout fires.
        ShadowLooper.idleMainLooper(SessionTimer.defaultTimer, TimeUnit.MILLISECONDS);
        assertEquals(1, activity.timeouts);
    }

    @Test
    public void timeAwayCountsAgainstTheSession() {
        long pausedAt = 1_000_000L;
        timer.setLastActiveTime(pausedAt);

        // One millisecond short of the timeout is not expired, while exactly the timeout is, so
        // the boundary is inclusive.
        assertFalse(timer.isExpired(pausedAt + SessionTimer.defaultTimer - 1));
        assertTrue(timer.isExpired(pausedAt + SessionTimer.defaultTimer));
        timer.stop();
        // After stop, the same time no longer counts as expired.
        assertFalse(timer.isExpired(pausedAt + SessionTimer.defaultTimer));
    }
}
