/*
 * Wraps one platform BluetoothGatt so that callers and callbacks share one object per connection.
 * The platform object arrives late: CmtBluetoothDevice.connectGatt builds this wrapper first and
 * sets the gatt only after the platform returns, while the first connection or discovery callback
 * may set it earlier. setGatt keeps whichever arrives first. Every other method delegates straight
 * to the platform object and throws NullPointerException if neither has set it yet.
 */
package com.talvario.sdk.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * A GATT client connection to one device, over the platform's BluetoothGatt.
 */
public class CmtBluetoothGatt {

    private final CmtBluetoothDevice device;
    /**
     * volatile because it is written from the Bluetooth callback thread and read on the callers'
     * threads.
     */
    private volatile BluetoothGatt gatt;

    CmtBluetoothGatt(CmtBluetoothDevice device) {
        this.device = device;
    }

    /**
     * The platform may call back before connectGatt returns its BluetoothGatt; the first callback
     * supplies it then.
     */
    void setGatt(BluetoothGatt gatt) {
        if (this.gatt == null) {
            this.gatt = gatt;
        }
    }

    public CmtBluetoothDevice getDevice() {
        return device;
    }

    public boolean connect() {
        return gatt.connect();
    }

    public void disconnect() {
        gatt.disconnect();
    }

    public void close() {
        gatt.close();
    }

    public boolean discoverServices() {
        return gatt.discoverServices();
    }

    public BluetoothGattService getService(UUID uuid) {
        return gatt.getService(uuid);
    }

    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        return gatt.setCharacteristicNotification(characteristic, enable);
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return gatt.readCharacteristic(characteristic);
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        return gatt.writeCharacteristic(characteristic);
    }
}
