package com.talvario.sdk;

import com.talvario.gemini.RxEventBus;
import com.talvario.sdk.types.TagConnectionStatus;

/**
 * Follows the tag connection the tag controller reports and posts each change as a
 * TagConnectionStatus on the app's event bus.
 */
class TagConnectionStatusObserver {

    private static final String TAG = "TagConnectionStatusObserver";
    private static TagConnectionStatusObserver instance;

    private TagConnectionStatus.State state = TagConnectionStatus.State.DISCONNECTED;
    private String tagMacAddress;
    private long lastDataReceived;

    static synchronized TagConnectionStatusObserver get() {
        if (instance == null) {
            instance = new TagConnectionStatusObserver();
        }
        return instance;
    }

    /**
     * A scan saw the tag; reported only while no connection is up.
     */
    synchronized void onSensed(String mac) {
        if (state == TagConnectionStatus.State.DISCONNECTED || state == TagConnectionStatus.State.SENSED) {
            tagMacAddress = mac;
            post(TagConnectionStatus.State.SENSED);
        }
    }

    synchronized void onConnecting(String mac) {
        tagMacAddress = mac;
        post(TagConnectionStatus.State.CONNECTING);
    }

    synchronized void onConnected() {
        post(TagConnectionStatus.State.CONNECTED);
    }

    /**
     * Data keeps the connection's last-data time; it is posted with the next change.
     */
    synchronized void onDataReceived() {
        lastDataReceived = Clock.now();
    }

    synchronized void onDisconnecting() {
        post(TagConnectionStatus.State.DISCONNECTING);
    }

    synchronized void onDisconnected() {
        post(TagConnectionStatus.State.DISCONNECTED);
        tagMacAddress = null;
    }

    synchronized TagConnectionStatus getStatus() {
        return new TagConnectionStatus(state, tagMacAddress, Clock.now(), lastDataReceived);
    }

    private void post(TagConnectionStatus.State newState) {
        state = newState;
        TagConnectionStatus status = getStatus();
        CLog.v(TAG, "post " + status);
        RxEventBus.emitByType(status);
    }
}
