package com.talvario.sdk;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.talvario.sdk.bluetooth.CmtBluetoothGatt;
import com.talvario.sdk.tuple.OtaResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;

/**
 * Updates a tag's firmware over its OTA characteristic (writes little-endian): 0x40 begin with the
 * image length (u32) and CRC-32 (u32); 0x41 data with the image offset (u32) and up to 16 bytes;
 * 0x43 abort; 0x42 end with the image's 16-byte CMAC, which the tag answers with a notification
 * 0x42 and a status (0 accepted: the tag switches to the image).
 */
class OtaUpdater {

    private static final String TAG = "OtaUpdater";
    static final UUID OTA_CHARACTERISTIC = UUID.fromString("7b0d3e54-91c2-4f6a-b8e0-5a3c2d1f9e07");
    private static final int DATA_PER_WRITE = 16;

    private final TagSynchronousAccess syncAccess;
    private BluetoothGattCharacteristic characteristic;

    OtaUpdater(TagSynchronousAccess syncAccess) {
        this.syncAccess = syncAccess;
    }

    boolean initialise(CmtBluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(UUID.fromString("333e15dd-3535-4076-9f89-25d62271ad95"));
        characteristic = service == null ? null : service.getCharacteristic(OTA_CHARACTERISTIC);
        if (characteristic == null) {
            CLog.e(TAG, "no OTA characteristic");
            return false;
        }
        return true;
    }

    /**
     * Sends the image. With a deliberate abort count above 0 the update is aborted halfway, as the
     * server asks to test the tag's recovery.
     */
    OtaResult update(byte[] image, long crc, byte[] cmac, int deliberateAbortCount, CmtBluetoothGatt gatt) {
        if (characteristic == null || image == null || cmac == null) {
            return OtaResult.UNKNOWN;
        }
        CLog.i(TAG, "update: " + image.length + " bytes");
        ByteBuffer begin = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN);
        begin.put((byte) 0x40).putInt(image.length).putInt((int) crc);
        if (!syncAccess.write(characteristic, begin.array(), TagSynchronousAccess.WriteMode.Authenticated)) {
            return OtaResult.TRANSFER_FAILED;
        }
        for (int offset = 0; offset < image.length; offset += DATA_PER_WRITE) {
            if (deliberateAbortCount > 0 && offset >= image.length / 2) {
                CLog.i(TAG, "update: deliberate abort at " + offset);
                syncAccess.write(characteristic, new byte[]{0x43}, TagSynchronousAccess.WriteMode.Authenticated);
                return OtaResult.DELIBERATE_ABORT;
            }
            int n = Math.min(DATA_PER_WRITE, image.length - offset);
            ByteBuffer data = ByteBuffer.allocate(5 + n).order(ByteOrder.LITTLE_ENDIAN);
            data.put((byte) 0x41).putInt(offset).put(image, offset, n);
            if (!syncAccess.write(characteristic, data.array(), TagSynchronousAccess.WriteMode.Authenticated)) {
                return OtaResult.TRANSFER_FAILED;
            }
        }
        byte[] end = new byte[17];
        end[0] = 0x42;
        TagCipher.copyBytes(Math.min(16, cmac.length), end, 1, cmac, 0);
        byte[] answer = syncAccess.writeAndWait(characteristic, end, TagSynchronousAccess.WriteMode.Authenticated);
        if (answer == null || answer.length < 2 || answer[0] != 0x42) {
            CLog.w(TAG, "update: no answer " + Arrays.toString(answer));
            return OtaResult.TRANSFER_FAILED;
        }
        return answer[1] == 0 ? OtaResult.SUCCESS : OtaResult.REJECTED;
    }
}
