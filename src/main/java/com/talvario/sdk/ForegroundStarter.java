package com.talvario.sdk;

import android.content.Intent;

/**
 * Starts the SDK's service, and lets held-back foreground starts go ahead.
 */
interface ForegroundStarter {

    void launch(Intent launchIntent);

    default void startService(Intent intent) {
        launch(intent);
    }

    void unblockStartForegroundService(String pendingIntentKey);
}
