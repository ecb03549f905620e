package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * A session key of a tag, as the server hands it out: 16 bytes in hex, with the SHA-256 (hex) of
 * the hex key, by which it is named in logs.
 */
public class TagSessionKey {
    @SerializedName("session_key")
    private final String key;
    @SerializedName("session_key_hash")
    private final String keyHash;

    public TagSessionKey(String key, String keyHash) {
        this.key = key;
        this.keyHash = keyHash;
    }

    public String getKey() {
        return key;
    }

    public String getKeyHash() {
        return keyHash;
    }

    /**
     * @return the 16 key bytes, or null when the key is missing or not 32 hex digits
     */
    public byte[] getKeyBytes() {
        if (key == null || key.length() != 32) {
            return null;
        }
        byte[] bytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            int hi = Character.digit(key.charAt(2 * i), 16);
            int lo = Character.digit(key.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }

    @Override
    public String toString() {
        return keyHash == null ? "null" : keyHash.substring(0, Math.min(8, keyHash.length()));
    }
}
