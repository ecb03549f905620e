package com.talvario.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;

/**
 * The phone's Bluetooth adapter, over the platform's BluetoothAdapter.
 */
public class CmtBluetoothAdapter {

    private final BluetoothAdapter adapter;

    public CmtBluetoothAdapter(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isEnabled() {
        return adapter.isEnabled();
    }

    /**
     * @return the LE scanner, or null while Bluetooth is off
     */
    public BluetoothLeScanner getBluetoothLeScanner() {
        return adapter.getBluetoothLeScanner();
    }

    /**
     * @return the device with this address (upper-case hex), or null when the address is not valid
     */
    public CmtBluetoothDevice getRemoteDevice(String address) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return new CmtBluetoothDevice(adapter.getRemoteDevice(address));
    }
}
