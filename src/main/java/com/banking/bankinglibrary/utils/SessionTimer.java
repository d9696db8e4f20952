package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.callbacks.SelectionListener;

/**
 * The inactivity timer of the logged-in session, shared by every screen.
 * <p>
 * Each touch or key restarts the countdown. When it runs out, the attached activity is told
 * through SelectionListener.onSelect (IFSActivityController treats that as the session timeout).
 * While no activity is attached (between pause and resume) nothing fires; the time away is
 * measured from the last-active time instead, which isExpired compares on resume.
 */
public final class SessionTimer {

    /** The session period, in milliseconds. */
    public static final long defaultTimer = 5 * 60 * 1000L;

    /** The type passed to onSelect: the session ran out through inactivity. */
    private static final int INACTIVITY_TIMEOUT = 0;

    private static SessionTimer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable expiry = this::onExpired;

    private long timeout = defaultTimer;
    private long lastActiveTime;
    private Activity activity;

    private SessionTimer() {
    }

    public static synchronized SessionTimer getInstance() {
        if (instance == null) {
            instance = new SessionTimer();
        }
        return instance;
    }

    public void setSessionTimer(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Starts a full session period from now.
     */
    public void start() {
        lastActiveTime = System.currentTimeMillis();
        restartTimer();
    }

    /**
     * Ends the count: nothing fires and isExpired stays false until the next start.
     */
    public void stop() {
        stopTimer();
        reset();
    }

    /**
     * Forgets the last-active time.
     */
    public void reset() {
        lastActiveTime = 0;
    }

    /**
     * Cancels the pending countdown; the last-active time is kept.
     */
    public void stopTimer() {
        handler.removeCallbacks(expiry);
    }

    /**
     * Counts a full session period again from now.
     */
    public void restartTimer() {
        handler.removeCallbacks(expiry);
        handler.postDelayed(expiry, timeout);
    }

    public void onUserInteraction() {
        lastActiveTime = System.currentTimeMillis();
    }

    public void setLastActiveTime(long time) {
        lastActiveTime = time;
    }

    /**
     * The activity told when the session runs out; null detaches it.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when a full session period has passed between the last activity and now.
     */
    public boolean isExpired(long now) {
        return lastActiveTime != 0 && now - lastActiveTime >= timeout;
    }

    private void onExpired() {
        if (activity instanceof SelectionListener) {
            ((SelectionListener) activity).onSelect(INACTIVITY_TIMEOUT);
        }
    }

    /** The time since the user was last active, in milliseconds. */
    public long getElapsedTime() {
        return System.currentTimeMillis() - lastActiveTime;
    }

    private long timeLapsed;

    /** The time already counted on the screen before; the next start time carries it over. */
    public void setTimeLapsed(long lapsed) {
        timeLapsed = lapsed;
    }

    public void setStartTime(long time) {
        lastActiveTime = time - timeLapsed;
        timeLapsed = 0;
    }
}
