/*
 * Reports whether a Bluetooth audio profile is connected, using the adapter passed in at
 * construction.
 */
package app.sensing;

import android.bluetooth.BluetoothAdapter;

public final class BluetoothConnectionCheck implements ConnectionCheck {
    public final BluetoothAdapter adapter;

    public BluetoothConnectionCheck(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean isConnected() {
        BluetoothAdapter adapter = this.adapter;
        boolean connected = false;
        // A null or disabled adapter gives false without querying any profile, so callers need no
        // null check of their own.
        if (adapter != null && adapter.isEnabled()) {
            // Headset (1) or A2DP (2) profile in the connected state (2)
            connected = (adapter.getProfileConnectionState(1) == 2 || adapter.getProfileConnectionState(2) == 2);
        }
        return connected;
    }
}
