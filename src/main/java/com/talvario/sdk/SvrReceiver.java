/*
 * Once the SDK is initialized, passes each received intent to an SvrTagHandler's onTimeout. It
 * uses the injected handler or, when none was given, the shared one for the application context.
 */
package com.talvario.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SvrReceiver extends BroadcastReceiver
{
    private SvrTagHandler intentHandler;

    SvrReceiver(SvrTagHandler intentHandler)
    {
        this.intentHandler = intentHandler;
    }

    /**
     * Public no-argument constructor that Android uses when it creates the receiver itself; the
     * handler is then resolved in onReceive.
     */
    public SvrReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (!Sdk.isInitialized()) {
            Log.w("SvrReceiver", "SDK is not initialized");
            return;
        }

        Context applicationContext = context.getApplicationContext();
        if (intentHandler == null) {
            intentHandler = SvrTagHandler.getInstance(applicationContext);
        }
        intentHandler.onTimeout(intent);
    }
}
