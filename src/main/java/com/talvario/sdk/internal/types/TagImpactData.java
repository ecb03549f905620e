package com.talvario.sdk.internal.types;

/**
 * An impact alert packet from a tag: the tag's impact counter, when it was received, and the
 * packet itself.
 */
public class TagImpactData {
    private final int count;
    private final long timestamp;
    private final byte[] packet;

    public TagImpactData(int count, long timestamp, byte[] packet) {
        this.count = count;
        this.timestamp = timestamp;
        this.packet = packet;
    }

    public int getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public byte[] getPacket() {
        return packet;
    }

    @Override
    public String toString() {
        return "TagImpactData{count=" + count + ", ts=" + timestamp + "}";
    }
}
