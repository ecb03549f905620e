package com.talvario.sdk;

/**
 * Runs one kind of remote action.
 */
public interface RemoteActionCallback {
    void onAction(RemoteAction action);
}
