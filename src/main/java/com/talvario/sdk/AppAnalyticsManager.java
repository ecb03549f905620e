package com.talvario.sdk;

import android.content.Context;

import com.talvario.sdk.internal.tuplewriter.TupleWriter;
import com.talvario.sdk.types.AppAnalyticsEvent;
import com.talvario.sdk.types.AppAnalyticsException;
import com.talvario.sdk.types.AppAnalyticsScreen;
import com.talvario.sdk.util.MathUtil;

/**
 * Records app analytics events as tuples through the SDK tuple writer, stamping each with the
 * current UI session id and the wall-clock time in milliseconds.
 */
public class AppAnalyticsManager {
    public static final String TAG = "AppAnalyticsManager";

    protected Context mContext;
    private final TupleWriter tupleWriter;
    private final ConfigTupleFactory configTupleFactory;

    // Random id of the current foreground UI session, null while the app is in the background.
    private Integer uiSessionId = null;

    /**
     * Lets a plain category string stand in for an AppAnalyticsScreen through a lambda, so custom
     * events take the same recordEvent path as screen events.
     */
    private static String identity(String in) {
        return in;
    }

    /**
     * Must be created after the SDK is initialized. The constructor throws otherwise, and the
     * writer and factory come from the SDK component.
     */
    public AppAnalyticsManager(Context context) {
        Sdk.throwIfNotInitialized();

        mContext = context;

        this.tupleWriter = SdkComponentImpl.getInstance().getTupleWriter();
        this.configTupleFactory = SdkComponentImpl.getInstance().getConfigTupleFactory();
    }

    // Log cmt_start_drive event
    void logStartDrive(String trigger) {
        recordEvent(null, "cmt_start_drive", trigger, null, null);
    }

    // Log cmt_stop_drive event
    void logStopDrive(String trigger) {
        recordEvent(null, "cmt_stop_drive", trigger, null, null);
    }

    // Log cmt_start_session event and start a new UI session
    public void logAppDidEnterForeground() {
        CLog.d(TAG, "App entered foreground");
        synchronized (this) {
            // The range is 0 to Integer.MAX_VALUE - 1, so a session id is never negative.
            uiSessionId = MathUtil.getRandom().nextInt(Integer.MAX_VALUE);
        }

        // Recorded after the new id is assigned, so this event carries the id of the session it
        // starts.
        recordEvent(null, "cmt_start_session", null, null, null);
        tupleWriter.record(configTupleFactory.create());
    }

    // Log cmt_end_session event and end the current UI session
    public void logAppDidExitForeground() {
        CLog.d(TAG, "App exited foreground");
        // Recorded before the id is cleared, so the end event carries the id of the session it
        // ends.
        recordEvent(null, "cmt_end_session", null, null, null);

        synchronized (this) {
            uiSessionId = null;
        }
    }

    // Log an event when a screen appears
    public void logScreenDidAppear(AppAnalyticsScreen screen) {
        recordEvent(screen, "cmt_screen_appear", null, null, null);
    }

    // Log an event when a screen disappears
    public void logScreenDidDisappear(AppAnalyticsScreen screen) {
        recordEvent(screen, "cmt_screen_disappear", null, null, null);
    }

    // Log an event when a user taps an interactive button
    public void logTap(AppAnalyticsScreen screen, String buttonName, Integer value) {
        recordEvent(screen, "cmt_tap", buttonName, null, value);
    }

    // Log an event with a result
    public void logResult(AppAnalyticsScreen screen, String reason, Integer value) {
        recordEvent(screen, "cmt_result", reason, null, value);
    }

    // Log an arbitrary event
    public void logCustomEvent(AppAnalyticsScreen screen, String action, String label, Integer value) {
        recordEvent(screen, action, label, null, value);
    }

    // Log an arbitrary event
    public void logCustomEvent(String category, String action, String label, Integer value, String identifier) {
        recordEvent(() -> identity(category), action, label, identifier, value);
    }

    /**
     * The screen may be null. An AppAnalyticsException is logged and swallowed, so callers never
     * see a failure.
     */
    private void recordEvent(AppAnalyticsScreen screen, String action, String label, String identifier, Integer value) {
        Integer sessionId;
        synchronized (this) {
            sessionId = uiSessionId;
        }
        try {
            // A null screen has no category to log.
            if(screen == null) {
                CLog.v(TAG, String.format("Null Appanalytics screen, action: %s, label: %s, identifier: %s, value: %s, uiSessionId: %s",
                        action, label, identifier, value, sessionId));
            } else {
                CLog.v(TAG, String.format("category: %s, action: %s, label: %s, identifier: %s, value: %s, uiSessionId: %s",
                        screen.getCategory(), action, label, identifier, value, sessionId));
            }

            long timestamp = System.currentTimeMillis();

            AppAnalyticsEvent event = new AppAnalyticsEvent(screen, action, label, value, identifier, sessionId, timestamp);
            tupleWriter.record(event);
        } catch (AppAnalyticsException e) {
            CLog.i(TAG, "Unable to log user analytics event " + e.getMessage());
        }
    }

}
