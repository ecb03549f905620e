package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * A range of a tag's trip log the server is missing; currentOffset is how far it has been read
 * again.
 */
public class LogChunkDesc {
    @SerializedName("start_offset")
    public long startOffset;
    @SerializedName("length")
    public int length;
    @SerializedName("current_offset")
    public long currentOffset;

    public LogChunkDesc(long startOffset, int length) {
        this.startOffset = startOffset;
        this.length = length;
        this.currentOffset = startOffset;
    }

    @Override
    public String toString() {
        return "[start=" + startOffset + " length=" + length + " current=" + currentOffset + "]";
    }
}
