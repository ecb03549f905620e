package com.talvario.sdk;

import android.bluetooth.BluetoothGattCharacteristic;

import com.talvario.sdk.internal.types.TagSessionKey;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.LinkedList;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The tag's link security. A tag holds up to two session keys (16 bytes each) for the user; the
 * phone answers the tag's 16-byte challenge with AES-128(key, challenge). Once the tag accepts the
 * answer, both sides use a connection key, AES-128(key, challenge XOR 0x5c..), with which
 * <ul>
 * <li>commands are signed: the first 4 bytes of HMAC-SHA256(connection key, MAC address bytes +
 * command) are appended;</li>
 * <li>packets are encrypted: XOR with AES-128(connection key, counter block), the block being the
 * direction (1 to the tag, 2 from the tag), the packet counter of that direction (8 bytes,
 * little-endian) and the 16-byte block's index in the packet. Each direction counts its packets
 * from 0 at every new challenge.</li>
 * </ul>
 */
class TagCipher {

    private static final String TAG = "TagCipher";
    private static final byte DIRECTION_TO_TAG = 1;
    private static final byte DIRECTION_FROM_TAG = 2;

    /** Primary key first. */
    private final LinkedList<TagSessionKey> keys = new LinkedList<>();
    private int selectedKey = -1;
    private byte[] connectionKey;
    private long toTagCounter;
    private long fromTagCounter;

    static void copyBytes(int length, byte[] dst, int dstOffset, byte[] src, int srcOffset) {
        System.arraycopy(src, srcOffset, dst, dstOffset, length);
    }

    /**
     * Adds a key in front of the others, so the newest key is the primary one.
     */
    synchronized void addSessionKey(TagSessionKey sessionKey) {
        if (sessionKey == null || sessionKey.getKeyBytes() == null) {
            CLog.w(TAG, "addSessionKey: not a session key " + sessionKey);
            return;
        }
        keys.addFirst(sessionKey);
    }

    synchronized void clearKeys() {
        keys.clear();
        selectedKey = -1;
        connectionKey = null;
    }

    /**
     * Checks for a key (0 primary, 1 secondary) and picks it for the next challenge response.
     */
    synchronized boolean hasKey(int keyId) {
        if (keyId < 0 || keyId >= keys.size()) {
            return false;
        }
        selectedKey = keyId;
        return true;
    }

    /**
     * Forgets the picked key and the connection key; the session keys stay.
     */
    synchronized void reset() {
        selectedKey = -1;
        connectionKey = null;
        toTagCounter = 0;
        fromTagCounter = 0;
    }

    /**
     * @return the answer to the challenge with the picked key (16 bytes), or null without one
     */
    synchronized byte[] computeResponse(byte[] challenge) {
        byte[] key = selectedKeyBytes();
        if (key == null || challenge == null) {
            return null;
        }
        return aes(key, Arrays.copyOf(challenge, 16));
    }

    /**
     * Takes the tag's current challenge; with a picked key it gives the connection key, and the
     * packet counters start again.
     */
    synchronized void setChallenge(byte[] challenge) {
        toTagCounter = 0;
        fromTagCounter = 0;
        byte[] key = selectedKeyBytes();
        if (key == null || challenge == null) {
            connectionKey = null;
            return;
        }
        byte[] block = Arrays.copyOf(challenge, 16);
        for (int i = 0; i < block.length; i++) {
            block[i] ^= 0x5c;
        }
        connectionKey = aes(key, block);
    }

    /**
     * @return the command with its 4-byte signature, or the command as it is without a connection key
     */
    synchronized byte[] signCommand(String macAddress, byte[] command) {
        if (connectionKey == null) {
            return command;
        }
        try {
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(connectionKey, "HmacSHA256"));
            hmac.update(macBytes(macAddress));
            byte[] signature = hmac.doFinal(command);
            byte[] signed = Arrays.copyOf(command, command.length + 4);
            copyBytes(4, signed, command.length, signature, 0);
            return signed;
        } catch (Exception e) {
            CLog.e(TAG, "signCommand", e);
            return command;
        }
    }

    /**
     * @return the packet encrypted for the tag, or null without a connection key
     */
    synchronized byte[] encryptPacket(BluetoothGattCharacteristic characteristic, byte[] packet) {
        if (connectionKey == null) {
            return null;
        }
        return xorKeyStream(packet, DIRECTION_TO_TAG, toTagCounter++);
    }

    synchronized byte[] decryptPacket(byte[] packet) {
        if (connectionKey == null) {
            return packet;
        }
        return xorKeyStream(packet, DIRECTION_FROM_TAG, fromTagCounter++);
    }

    private byte[] selectedKeyBytes() {
        if (selectedKey < 0 || selectedKey >= keys.size()) {
            return null;
        }
        return keys.get(selectedKey).getKeyBytes();
    }

    private byte[] xorKeyStream(byte[] packet, byte direction, long counter) {
        byte[] out = new byte[packet.length];
        for (int block = 0; block * 16 < packet.length; block++) {
            ByteBuffer counterBlock = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            counterBlock.put(direction).putLong(counter).put((byte) block);
            byte[] stream = aes(connectionKey, counterBlock.array());
            for (int i = block * 16; i < Math.min(packet.length, block * 16 + 16); i++) {
                out[i] = (byte) (packet[i] ^ stream[i - block * 16]);
            }
        }
        return out;
    }

    private static byte[] aes(byte[] key, byte[] block) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(block);
        } catch (Exception e) {
            throw new IllegalStateException("AES not available", e);
        }
    }

    private static byte[] macBytes(String macAddress) {
        String[] parts = macAddress.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
