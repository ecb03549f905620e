package com.talvario.sdk.util;

import com.talvario.sdk.CLog;
import com.talvario.sdk.internal.types.TagImpactData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the tag's impact alert packets (type 0x02 on the accel stream, little-endian):
 * impact count (u16, bytes 1-2), log offset of its data from the start of the last trip (u32, 3-6),
 * peak acceleration in milli-g (u16, 7-8) and tag time in seconds (u32, 9-12).
 */
public final class ImpactUtil {

    private static final int IMPACT_PACKET_LENGTH = 13;

    private ImpactUtil() {
    }

    /**
     * @return the impact, or null when the packet is no impact alert or too short
     */
    public static TagImpactData parseImpact(byte[] packet) {
        if (packet == null || packet.length < IMPACT_PACKET_LENGTH || packet[0] != 0x02) {
            CLog.w("ImpactUtil", "parseImpact: not an impact packet");
            return null;
        }
        ByteBuffer b = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        int count = b.getShort(1) & 0xffff;
        long logOffset = b.getInt(3) & 0xffffffffL;
        int peak = b.getShort(7) & 0xffff;
        long tagTime = b.getInt(9) & 0xffffffffL;
        return new TagImpactData(count, logOffset, peak, tagTime);
    }
}
