package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * A command the server signed for a tag: the bytes (Base64) and the characteristic to write them
 * to (a UUID; none means the command characteristic).
 */
public class TagInstruction {
    @SerializedName("characteristic")
    private final String characteristic;
    @SerializedName("data")
    private final String data;

    public TagInstruction(String characteristic, String data) {
        this.characteristic = characteristic;
        this.data = data;
    }

    public String getCharacteristic() {
        return characteristic;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "[characteristic=" + characteristic + " length=" + (data == null ? 0 : data.length()) + "]";
    }
}
