package com.talvario.sdk;

import com.talvario.sdk.bluetooth.CmtBluetoothAdapter;
import com.talvario.sdk.bluetooth.CmtBluetoothManager;

/**
 * What the tag code gets from the phone: its Bluetooth, the permissions it needs, and the
 * handlers the scans deliver tags to.
 */
public interface TagEnv {

    /**
     * @return the adapter, or null on a phone without Bluetooth
     */
    CmtBluetoothAdapter getCmtBluetoothAdapter();

    /**
     * @return the manager, or null on a phone without Bluetooth
     */
    CmtBluetoothManager getCmtBluetoothManager();

    /**
     * @return whether connected devices may be listed and connected to (Bluetooth connect)
     */
    boolean hasBluetoothPermission();

    /**
     * @return whether background scans may run (Bluetooth scan and connect)
     */
    boolean hasBluetoothPermissions();

    /**
     * @return whether a scan can run now: permissions granted and Bluetooth on
     */
    boolean canBtScan();

    /**
     * @return the company id a tag's beacon carries, or 0
     */
    short getCompanyIdFromBeacon(byte[] scanRecord);

    TagControllerBase getTagController();

    SvrTagHandler getSvrTagHandler();
}
