package com.talvario.sdk;

import android.content.Intent;

/**
 * Starts the SDK's service with an intent, in the foreground where the platform requires it.
 */
interface ForegroundStarter {
    void launch(Intent intent);

    /**
     * Starts the service with the intent, as launch does.
     */
    default void startService(Intent intent) {
        launch(intent);
    }

    /**
     * Lets a foreground start that waits for the named trigger go ahead.
     */
    void unblockStartForegroundService(String pendingIntentKey);
}
