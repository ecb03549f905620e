/*
 * Wraps the platform BluetoothManager and converts its results to the SDK's wrapper types on each
 * call. getAdapter returns null when the platform has no adapter. getConnectedDevices copies the
 * platform list into new CmtBluetoothDevice wrappers, and getConnectionState unwraps the device
 * back to the platform object.
 */
package com.talvario.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Bluetooth connections, over the platform's BluetoothManager.
 */
public class CmtBluetoothManager {

    private final BluetoothManager manager;

    public CmtBluetoothManager(BluetoothManager manager) {
        this.manager = manager;
    }

    public CmtBluetoothAdapter getAdapter() {
        // The platform adapter is fetched twice, once for the null check and once for the wrapper.
        return manager.getAdapter() == null ? null : new CmtBluetoothAdapter(manager.getAdapter());
    }

    /**
     * @param profile GATT or GATT_SERVER
     * @throws SecurityException without the Bluetooth connect permission
     */
    public List<CmtBluetoothDevice> getConnectedDevices(int profile) {
        List<CmtBluetoothDevice> devices = new ArrayList<>();
        for (BluetoothDevice device : manager.getConnectedDevices(profile)) {
            devices.add(new CmtBluetoothDevice(device));
        }
        return devices;
    }

    public int getConnectionState(CmtBluetoothDevice device, int profile) {
        return manager.getConnectionState(device.getDevice(), profile);
    }
}
