package com.talvario.sdk;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.talvario.sdk.bluetooth.CmtBluetoothGatt;
import com.talvario.sdk.internal.types.LogChunk;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Reads the tag's logs over its log transfer characteristic. A request (written, little-endian)
 * is 0x20, log type (1 trip log, 2 status block), offset (u32), length (u32, 0 for all) and flags
 * (bit 0: erase what was read). The tag answers with 20-byte notifications on the same
 * characteristic: a header 0x01, log type, offset of the data (u32), its length (u32), bytes left
 * after it (u32), flags (bit 0: the log starts at this offset, not where asked) and the CRC-32 of
 * the data (u32); then data packets 0x02, sequence number (u8), up to 18 bytes of data; or an error
 * 0x03, code. TagSynchronousAccess feeds the notifications in and waits for the end.
 */
class TransferSource {

    private static final String TAG = "TransferSource";
    static final UUID LOG_TRANSFER_CHARACTERISTIC = UUID.fromString("5c6a1f0e-2b7d-4e83-9a41-0d2c7b9e6f31");

    private static final int PACKET_HEADER = 0x01;
    private static final int PACKET_DATA = 0x02;
    private static final int PACKET_ERROR = 0x03;
    private static final int DATA_PER_PACKET = 18;

    private final TagSynchronousAccess syncAccess;
    private BluetoothGattCharacteristic characteristic;

    private int logType;
    private boolean headerSeen;
    private long offset;
    private long length;
    private long remain;
    private boolean startOfLog;
    private long crc;
    private int nextSequence;
    private short packets;
    private boolean ok;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    TransferSource(TagSynchronousAccess syncAccess) {
        this.syncAccess = syncAccess;
    }

    /**
     * Finds the transfer characteristic of the connected tag and subscribes to it.
     */
    boolean initialise(CmtBluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(UUID.fromString("333e15dd-3535-4076-9f89-25d62271ad95"));
        characteristic = service == null ? null : service.getCharacteristic(LOG_TRANSFER_CHARACTERISTIC);
        if (characteristic == null) {
            CLog.e(TAG, "no log transfer characteristic");
            return false;
        }
        return gatt.setCharacteristicNotification(characteristic, true);
    }

    /**
     * @return the characteristic the transfer's notifications come on
     */
    BluetoothGattCharacteristic nextCharacteristic() {
        return characteristic;
    }

    /**
     * Asks the tag for a part of a log.
     *
     * @param type 1 trip log, 2 status block
     * @param length bytes wanted, 0 for all
     */
    synchronized boolean start(byte type, long offset, int length, boolean forceErase) {
        if (characteristic == null) {
            return false;
        }
        logType = type;
        headerSeen = false;
        ok = false;
        packets = 0;
        nextSequence = 0;
        data.reset();
        ByteBuffer request = ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN);
        request.put((byte) 0x20).put(type).putInt((int) offset).putInt(length).put((byte) (forceErase ? 1 : 0));
        return syncAccess.write(characteristic, request.array(), TagSynchronousAccess.WriteMode.Authenticated);
    }

    /**
     * Takes one notification of the transfer.
     *
     * @return whether the transfer has ended, well or not
     */
    synchronized boolean acceptNotify(BluetoothGattCharacteristic c, byte[] value) {
        if (c != characteristic || value == null || value.length < 2) {
            return false;
        }
        packets++;
        ByteBuffer b = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
        switch (value[0]) {
            case PACKET_HEADER:
                if (value.length < 19) {
                    return fail("short header");
                }
                headerSeen = true;
                offset = b.getInt(2) & 0xffffffffL;
                length = b.getInt(6) & 0xffffffffL;
                remain = b.getInt(10) & 0xffffffffL;
                startOfLog = (value[14] & 1) != 0;
                crc = b.getInt(15) & 0xffffffffL;
                return length == 0 && finish();
            case PACKET_DATA:
                if (!headerSeen) {
                    return fail("data before header");
                }
                if ((value[1] & 0xff) != (nextSequence & 0xff)) {
                    return fail("packet " + (value[1] & 0xff) + " instead of " + (nextSequence & 0xff));
                }
                nextSequence++;
                int n = (int) Math.min(DATA_PER_PACKET, length - data.size());
                data.write(value, 2, Math.min(n, value.length - 2));
                return data.size() >= length && finish();
            case PACKET_ERROR:
                return fail("tag error " + (value[1] & 0xff));
            default:
                return false;
        }
    }

    private boolean finish() {
        CRC32 check = new CRC32();
        check.update(data.toByteArray());
        ok = check.getValue() == crc;
        if (!ok) {
            CLog.w(TAG, "CRC mismatch at offset " + offset);
        }
        return true;
    }

    private boolean fail(String why) {
        CLog.w(TAG, "transfer failed: " + why);
        ok = false;
        return true;
    }

    synchronized boolean isOk() {
        return ok;
    }

    /**
     * @return the packets received so far, which moves while the transfer runs
     */
    synchronized short progress() {
        return packets;
    }

    /**
     * @return what the transfer brought
     */
    synchronized LogChunk takeChunk() {
        return new LogChunk(logType, data.toByteArray(), offset, ok, startOfLog, remain);
    }
}
