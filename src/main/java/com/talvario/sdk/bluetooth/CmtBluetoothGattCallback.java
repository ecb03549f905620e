/*
 * Lets SDK code receive GATT events with a CmtBluetoothGatt instead of the platform's
 * BluetoothGatt. Subclasses override only the events they need, and every hook does nothing by
 * default. forGatt builds a platform callback bound to one wrapper. CmtBluetoothDevice.connectGatt
 * hands it to the platform, and each platform event is forwarded with that wrapper.
 */
package com.talvario.sdk.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * The events of one GATT client connection, each with the CmtBluetoothGatt it belongs to.
 */
public abstract class CmtBluetoothGattCallback {

    public void onConnectionStateChange(CmtBluetoothGatt gatt, int status, int newState) {
    }

    public void onServicesDiscovered(CmtBluetoothGatt gatt, int status) {
    }

    public void onCharacteristicRead(CmtBluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    public void onCharacteristicWrite(CmtBluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    public void onCharacteristicChanged(CmtBluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    }

    public void onReadRemoteRssi(CmtBluetoothGatt gatt, int rssi, int status) {
    }

    /**
     * The platform callback that hands this connection's events on to this callback.
     */
    BluetoothGattCallback forGatt(final CmtBluetoothGatt cmtGatt) {
        // Each call creates a new platform callback bound to its own cmtGatt. One subclass
        // instance can therefore serve several connections, and each event arrives tagged with the
        // wrapper of its own connection.
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // These two events may arrive before connectGatt has returned its BluetoothGatt,
                // so they hand the platform object to the wrapper. setGatt ignores it once a gatt
                // is set.
                cmtGatt.setGatt(gatt);
                // The outer-class qualifier is required because the inner method with the same
                // name hides the outer one.
                CmtBluetoothGattCallback.this.onConnectionStateChange(cmtGatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                cmtGatt.setGatt(gatt);
                CmtBluetoothGattCallback.this.onServicesDiscovered(cmtGatt, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // The platform's gatt argument is dropped here, so subclasses only ever see
                // cmtGatt.
                CmtBluetoothGattCallback.this.onCharacteristicRead(cmtGatt, characteristic, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                CmtBluetoothGattCallback.this.onCharacteristicWrite(cmtGatt, characteristic, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                CmtBluetoothGattCallback.this.onCharacteristicChanged(cmtGatt, characteristic);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                CmtBluetoothGattCallback.this.onReadRemoteRssi(cmtGatt, rssi, status);
            }
        };
    }
}
