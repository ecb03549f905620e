package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * One transfer out of a tag log (TransferSource): the bytes and where they sit in the log.
 * Pushed to the filter engine as JSON.
 */
public class LogChunk {
    @SerializedName("log_type")
    public final int logType;
    @SerializedName("data")
    private final byte[] data;
    /** Log offset of the first byte of data. */
    @SerializedName("xfer_offset")
    public final long xferOffset;
    /** Whether data passed the tag's CRC. */
    @SerializedName("crc_ok")
    public final boolean crcOk;
    /** The tag moved the start of the log: data starts at the log's first byte, not where asked. */
    @SerializedName("start_of_log")
    public final boolean startOfLog;
    /** Bytes the log holds after this chunk. */
    @SerializedName("xfer_remain_total")
    public final long xferRemainTotal;
    @SerializedName("mule")
    public boolean mule;

    public LogChunk(int logType, byte[] data, long xferOffset, boolean crcOk, boolean startOfLog, long xferRemainTotal) {
        this.logType = logType;
        this.data = data;
        this.xferOffset = xferOffset;
        this.crcOk = crcOk;
        this.startOfLog = startOfLog;
        this.xferRemainTotal = xferRemainTotal;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "[type=" + logType + " offset=" + xferOffset + " length=" + data.length + " crcOk=" + crcOk
                + " startOfLog=" + startOfLog + " remain=" + xferRemainTotal + "]";
    }
}
