package com.talvario.sdk.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talvario.sdk.TagConstants;

import java.util.Arrays;

/**
 * Beacon data of the tags and the phone's ability to scan for them.
 */
public final class TagUtils {

    /** Apple's company id, under which iBeacon data is advertised. */
    public static final int IBEACON_COMPANY_ID = 0x004C;

    private static final byte[] IBEACON_PREFIX = {0x02, 0x15};

    private TagUtils() {
    }

    /**
     * The iBeacon manufacturer data (under company 0x004C) of a beacon with this UUID, up to the
     * UUID: type 0x02, length 0x15, then the 16 UUID bytes. As a scan filter it matches every
     * major and minor.
     */
    public static byte[] getManufactureData(byte[] uuid) {
        byte[] data = new byte[IBEACON_PREFIX.length + uuid.length];
        System.arraycopy(IBEACON_PREFIX, 0, data, 0, IBEACON_PREFIX.length);
        System.arraycopy(uuid, 0, data, IBEACON_PREFIX.length, uuid.length);
        return data;
    }

    /**
     * The beacon UUID of a company's tags: the generic UUID with the company id (big-endian) in
     * its last two bytes.
     */
    public static byte[] getCompanyUuid(short tagCompanyId) {
        byte[] uuid = TagConstants.DRIVEWELL_GENERIC_UUID.clone();
        uuid[14] = (byte) (tagCompanyId >> 8);
        uuid[15] = (byte) tagCompanyId;
        return uuid;
    }

    /**
     * Reads the company id from a scan record that carries a company UUID.
     *
     * @return the company id, or 0 when the record has no iBeacon data or its UUID is no
     * company UUID
     */
    public static short getCompanyIdFromBeacon(byte[] scanRecord) {
        byte[] uuid = getBeaconUuid(scanRecord);
        if (uuid == null || !Arrays.equals(Arrays.copyOf(uuid, 14), Arrays.copyOf(TagConstants.DRIVEWELL_GENERIC_UUID, 14))) {
            return 0;
        }
        return (short) (((uuid[14] & 0xff) << 8) | (uuid[15] & 0xff));
    }

    /**
     * Finds the iBeacon UUID in a raw advertisement: the manufacturer-specific structure (type
     * 0xFF) of company 0x004C that starts 0x02 0x15.
     *
     * @return the 16 UUID bytes, or null
     */
    public static byte[] getBeaconUuid(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int i = 0;
        while (i < scanRecord.length) {
            int length = scanRecord[i] & 0xff;
            // a structure is its length byte, then length bytes of type and data
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xff;
            // length covers the type byte: company (2) + prefix (2) + uuid (16) needs 21
            if (type == 0xFF && length >= 21
                    && (scanRecord[i + 2] & 0xff) == (IBEACON_COMPANY_ID & 0xff)
                    && (scanRecord[i + 3] & 0xff) == (IBEACON_COMPANY_ID >> 8)
                    && scanRecord[i + 4] == IBEACON_PREFIX[0] && scanRecord[i + 5] == IBEACON_PREFIX[1]) {
                return Arrays.copyOfRange(scanRecord, i + 6, i + 22);
            }
            i += length + 1;
        }
        return null;
    }

    public static boolean isBtEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * From Android 12 on, scanning needs the Bluetooth scan and connect permissions.
     */
    public static boolean hasBtScanPermissions(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionUtils.hasBluetoothScanPermissions(context);
    }

    public static boolean canBtScan(Context context) {
        return hasBtScanPermissions(context) && isBtEnabled(context);
    }

    /**
     * True when the app asks for the scan permission with neverForLocation: the platform then
     * drops beacon (iBeacon) results, so the tags are scanned for by their service UUID.
     */
    public static boolean isServiceBeaconEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null || info.requestedPermissionsFlags == null) {
                return false;
            }
            for (int i = 0; i < info.requestedPermissions.length; i++) {
                if (Manifest.permission.BLUETOOTH_SCAN.equals(info.requestedPermissions[i])) {
                    return (info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_NEVER_FOR_LOCATION) != 0;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }
}
