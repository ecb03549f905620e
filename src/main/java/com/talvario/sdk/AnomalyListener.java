/*
 * Keeps one process-wide receiver, registered on the application context the first time get is
 * called, for location-provider, Bluetooth-state and power-save broadcasts. onReceive maps each of
 * those actions to a reason string and asks the AnomalyChecker for the stored context to check at
 * once.
 */
package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.PowerManager;

/**
 * Listens to the platform's broadcasts about what the anomaly checker watches (location
 * providers, Bluetooth, power saving) and has it check again.
 */
@SuppressLint("StaticFieldLeak")
class AnomalyListener extends BroadcastReceiver {
    private static final String TAG = "AnomalyListener";
    private static AnomalyListener instance;

    private final Context context;

    private AnomalyListener(Context context) {
        this.context = context;
    }

    /**
     * Creates and registers the listener once.
     */
    static synchronized AnomalyListener get(CoreEnv env) {
        if (instance == null) {
            // The application context is held, so the static instance does not keep an activity
            // alive.
            instance = new AnomalyListener(env.getContext().getApplicationContext());
            IntentFilter filter = new IntentFilter();
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
            // Registration happens inside the same synchronized null check, so repeated get calls
            // never register the receiver twice.
            instance.context.registerReceiver(instance, filter);
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        CLog.v(TAG, "onReceive " + action);
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
            // The checker is looked up with the stored application context, not with the context
            // argument of the broadcast.
            AnomalyChecker.get(this.context).checkNow("location_providers");
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            AnomalyChecker.get(this.context).checkNow("bluetooth_state");
        } else if (PowerManager.ACTION_POWER_SAVE_MODE_CHANGED.equals(action)) {
            AnomalyChecker.get(this.context).checkNow("power_save");
        }
    }
}
