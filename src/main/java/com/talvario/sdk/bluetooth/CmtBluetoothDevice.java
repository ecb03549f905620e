package com.talvario.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

/**
 * A Bluetooth device the SDK talks to, seen through the platform's BluetoothDevice.
 */
public class CmtBluetoothDevice {

    private final BluetoothDevice device;

    public CmtBluetoothDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getType() {
        return device.getType();
    }

    /**
     * Opens a GATT client connection over LE. The callback hears of this connection through the
     * returned CmtBluetoothGatt.
     *
     * @return the connection, or null when the platform refuses it
     */
    public CmtBluetoothGatt connectGatt(Context context, boolean autoConnect, CmtBluetoothGattCallback callback) {
        CmtBluetoothGatt cmtGatt = new CmtBluetoothGatt(this);
        BluetoothGatt gatt = device.connectGatt(context, autoConnect, callback.forGatt(cmtGatt), BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            return null;
        }
        cmtGatt.setGatt(gatt);
        return cmtGatt;
    }

    BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public String toString() {
        return device.getAddress();
    }
}
