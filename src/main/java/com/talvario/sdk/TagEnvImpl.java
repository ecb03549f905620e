/*
 * Gives the tag code the phone's Bluetooth and permission checks, all resolved against the context
 * kept at construction. Each Bluetooth getter asks the system service again and wraps the result,
 * so nothing Bluetooth-related is cached. The adapter is reached through the manager, so a missing
 * Bluetooth service makes both return null. Permission, scan and beacon questions go to static
 * helpers, and the tag controller and server handler come from their static accessors with the
 * same context.
 */
package com.talvario.sdk;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.talvario.sdk.bluetooth.CmtBluetoothAdapter;
import com.talvario.sdk.bluetooth.CmtBluetoothManager;
import com.talvario.sdk.util.PermissionUtils;
import com.talvario.sdk.util.TagUtils;

import javax.inject.Inject;

/**
 * The tag environment of the running app: the platform's Bluetooth and the SDK's singletons.
 */
public class TagEnvImpl implements TagEnv {

    private final Context context;

    @Inject
    public TagEnvImpl(Context context) {
        // Keeping the application context rather than the caller's avoids holding on to an
        // Activity. The caller's context is kept only when getApplicationContext returns null.
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
    }

    @Override
    public CmtBluetoothAdapter getCmtBluetoothAdapter() {
        CmtBluetoothManager manager = getCmtBluetoothManager();
        return manager == null ? null : manager.getAdapter();
    }

    @Override
    public CmtBluetoothManager getCmtBluetoothManager() {
        // Builds a new wrapper on every call; it is null when the system offers no Bluetooth
        // service.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : new CmtBluetoothManager(manager);
    }

    @Override
    public boolean hasBluetoothPermission() {
        // Before Android 12 (API level S) there is no runtime Bluetooth connect permission, so the
        // check passes without asking PermissionUtils.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionUtils.hasBluetoothConnectPermission(context);
    }

    @Override
    public boolean hasBluetoothPermissions() {
        return TagUtils.hasBtScanPermissions(context);
    }

    @Override
    public boolean canBtScan() {
        return TagUtils.canBtScan(context);
    }

    @Override
    public short getCompanyIdFromBeacon(byte[] scanRecord) {
        return TagUtils.getCompanyIdFromBeacon(scanRecord);
    }

    @Override
    public TagControllerBase getTagController() {
        return TagController.get(context);
    }

    @Override
    public SvrTagHandler getSvrTagHandler() {
        return SvrTagHandler.getInstance(context);
    }
}
