package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import com.talvario.sdk.internal.engine.FilterEngineInterface;
import com.talvario.sdk.internal.types.FilterEngineException;

/**
 * Use this instead of SystemClock.elapsedRealtime() or System.currentTimeMillis()
 * for production. Has mock clock support.
 * <p/>
 * It uses wall clock (ms in the unix epoch) for all external use, but
 * uses elapsed real time for all internal use.
 */
public final class Clock {

    /**
     * Wall time = startWallMillis + (elapsed - baseElapsedNanos). setTimeFromServer moves both
     * anchors together.
     */
    private long baseElapsedNanos;
    /**
     * -1 means real time. Any value >= 0 replaces the elapsed clock.
     */
    private long mockElapsedNanos = -1;
    private long startWallMillis; // ms from unix epoch, as returned by System.currentTimeMillis()
    private static Clock instance;

    @SuppressLint("NewApi")
    private long elapsedRealtimeNanos() {
        if (this.mockElapsedNanos >= 0) {
            return this.mockElapsedNanos;
        }
        return SystemClock.elapsedRealtimeNanos();
    }

    private long elapsedRealtimeMillis() {
        if (this.mockElapsedNanos >= 0) {
            return this.mockElapsedNanos / (1000 * 1000);
        }
        return SystemClock.elapsedRealtime();
    }

    /**
     * For example, start 1,000,000 ms, base 5e9 ns and elapsed 7e9 ns give 1,002,000 ms.
     */
    private long toWallClock(long elapsedNanos) {
        elapsedNanos -= this.baseElapsedNanos;
        long wallMillis = this.startWallMillis + elapsedNanos / (1000 * 1000);
        return wallMillis;
    }

    /**
     * After re-anchoring, now() advances with elapsed realtime, so later changes to the device's
     * wall clock do not affect it.
     */
    static void setTimeFromServer(long serverMillis) {
        long oldnow = now();
        long newnow;
        synchronized (Clock.class) {
            if (null == instance) {
                instance = new Clock();
            }
            Clock i = instance;
            // preserve the elapsed real time since last reboot for internal operations
            i.startWallMillis = serverMillis;
            i.baseElapsedNanos = i.elapsedRealtimeNanos();
            newnow = now();
        }
        CLog.i("Clock", "setTimeFromServer old=" + oldnow + " new=" + newnow);
    }

    private Clock() {
        // be sure to use now() rather than currentTimeMillis, since currentTimeMillis
        // is not monotonic.
        this.startWallMillis = System.currentTimeMillis();
        this.baseElapsedNanos = elapsedRealtimeNanos();
        CLog.v("Clock", "abs_start_ms=" + startWallMillis
                + " since_boot_ns=" + baseElapsedNanos);
    }

    protected synchronized static void addMockElapsedRealTimeMillis(long millis) {
        if (instance == null) {
            instance = new Clock();
        }
        Clock i = instance;
        // The first call sets the mock to millis from zero rather than adding millis to the real
        // elapsed time.
        if (i.mockElapsedNanos == -1) {
            // use a hybrid clock, with a real elapsed time base + mock millis
            i.mockElapsedNanos = millis * 1000 * 1000;
        } else {
            i.mockElapsedNanos += millis * 1000 * 1000;
        }
    }

    public synchronized static long elapsedRealtime() {
        if (instance == null) {
            instance = new Clock();
        }
        return instance.elapsedRealtimeMillis();
    }

    /**
     * The filter engine reports microseconds, so dividing by 1000 gives ms. With a mock clock or
     * no engine this falls back to now(), and engine errors are rethrown as FilterEngineException.
     */
    public static long getFilterEngineClock() {

        boolean realClock;
        synchronized (Clock.class) {
            if (instance == null) {
                instance = new Clock();
            }
            realClock = instance.mockElapsedNanos < 0;
        }

        FilterEngineInterface fei = Fe.getMaybeNull();
        if (null != fei && realClock) {
            try {
                return fei.getClockInMicros() / 1000;
            } catch (Exception e) {
                // don't expect this under regular operation
                CLog.e("Clock", "exception thrown when trying to access filterengine clock: " +
                        e.getMessage());
                throw new FilterEngineException(e);
            }
        }

        return now();
    }

    /**
     * Returns the current wall clock time in milliseconds.
     */
    public synchronized static long now() {
        if (instance == null) {
            instance = new Clock();
        }
        // In mock mode the base is ignored, and wall time is startWallMillis plus the mock millis.
        return instance.mockElapsedNanos >= 0 ?
                instance.startWallMillis + instance.elapsedRealtimeMillis() :
                instance.toWallClock(instance.elapsedRealtimeNanos());
    }

    /**
     * Afterwards now() equals the wall time at this call plus millis.
     */
    protected synchronized static void setMockElapsedRealTimeMillis(long millis) {
        if (instance == null) {
            instance = new Clock();
        }
        Clock i = instance;
        // truly mock the clock by using a zero base
        i.baseElapsedNanos = 0;
        i.startWallMillis = System.currentTimeMillis();
        instance.mockElapsedNanos = millis * 1000 * 1000;
    }

    /**
     * With a mock clock this advances the mock instead of blocking.
     */
    public static void sleep(long millis) throws InterruptedException {
        boolean hasNegativeMockElapsed;
        synchronized (Clock.class) {
            // pre-create the object if needed
            if (instance == null) {
                instance = new Clock();
            }
            hasNegativeMockElapsed = instance.mockElapsedNanos < 0;
        }
        if (!hasNegativeMockElapsed) {
            addMockElapsedRealTimeMillis(millis);
        } else {
            Thread.sleep(millis);
        }
    }

    /**
     * Returns the system uptime, or the mock elapsed time when a mock clock is set.
     */
    @SuppressWarnings("unused")
    public synchronized static long uptimeMillis() {

        if (instance == null) {
            instance = new Clock();
        }

        // In mock mode uptime and elapsed realtime return the same value.
        if (instance.mockElapsedNanos >= 0) {
            return instance.elapsedRealtimeMillis();
        } else {
            return SystemClock.uptimeMillis();
        }
    }
}
