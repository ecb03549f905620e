package com.talvario.sdk;

import java.util.UUID;

/**
 * The beacon UUIDs the tags advertise (iBeacon proximity UUIDs, 16 bytes) and the service beacon.
 * A company's tags advertise the generic UUID with the company id in its last two bytes
 * (TagUtils.getCompanyUuid). The stolen-vehicle beacons differ in their third byte, which names
 * the beacon type (0xC1 active, 0xC2 parked, 0xC3 inactive).
 */
public final class TagConstants {

    public static final byte[] DRIVEWELL_GENERIC_UUID = {
            0x6d, 0x1f, 0x4b, 0x2a, (byte) 0x93, (byte) 0xc4, 0x4e, 0x0b,
            (byte) 0xa7, 0x15, 0x3c, 0x58, (byte) 0xe2, (byte) 0x91, 0x00, 0x00};

    public static final byte[] SVR_UUID_ACTIVE = svrUuid((byte) 0xC1);

    public static final byte[] SVR_UUID_PARKED = svrUuid((byte) 0xC2);

    public static final byte[] SVR_UUID_INACTIVE = svrUuid((byte) 0xC3);

    /**
     * Advertised by a tag waiting to be linked to a vehicle.
     */
    public static final byte[] LINKME_UUID = {
            0x6d, 0x1f, 0x4b, 0x2a, (byte) 0x93, (byte) 0xc4, 0x4e, 0x0b,
            (byte) 0xa7, 0x15, 0x3c, 0x58, (byte) 0xe2, (byte) 0x92, 0x00, 0x01};

    /**
     * Advertised by a tag that has been unlinked and waits to be made inactive.
     */
    public static final byte[] INACTIVATE_UUID = {
            0x6d, 0x1f, 0x4b, 0x2a, (byte) 0x93, (byte) 0xc4, 0x4e, 0x0b,
            (byte) 0xa7, 0x15, 0x3c, 0x58, (byte) 0xe2, (byte) 0x93, 0x00, 0x01};

    /**
     * The service UUID the tags also advertise, for scans that may not see iBeacon data.
     */
    public static final UUID DRIVEWELL_SERVICE_BEACON = UUID.fromString("6d1f4b2a-93c4-4e0b-a715-3c58e2910001");

    private static byte[] svrUuid(byte beaconType) {
        byte[] uuid = DRIVEWELL_GENERIC_UUID.clone();
        uuid[2] = beaconType;
        uuid[15] = 0x01;
        return uuid;
    }

    private TagConstants() {
    }
}
