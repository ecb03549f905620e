package com.talvario.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the events that let a held-back foreground service start go ahead on Android 12 and
 * later (Bluetooth connections and discovery, registered by Android12ForegroundServiceUnblocker)
 * and tells the service launcher.
 */
public class ForegroundLauncherTriggerReceiver extends BroadcastReceiver {
    private static final String TAG = "FgLauncherTrigger";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Sdk.isInitialized()) {
            return;
        }
        String action = intent.getAction();
        CLog.i(TAG, "onReceive " + action);
        SdkComponentImpl.getInstance().getServiceLauncher().unblockStartForegroundService(action == null ? TAG : action);
    }
}
