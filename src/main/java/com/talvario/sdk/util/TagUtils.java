package com.talvario.sdk.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Bluetooth helpers for the tag side of the SDK.
 */
public final class TagUtils {

    private TagUtils() {
    }

    /**
     * @return whether the phone has Bluetooth and it is switched on
     */
    public static boolean isBtEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
