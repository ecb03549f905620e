package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;
import com.talvario.sdk.internal.tag.FirmwareUpdate;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Locale;

/**
 * What a tag reports of itself on connecting: its status block (log type 2, at least 72 bytes,
 * little-endian), together with what the server last answered for the tag.
 * <pre>
 *  0 u8  block version       16 u32 connection nonce     28 u16 firmware version
 *  1 6   MAC (first byte     20 u32 start of last trip   30 u8  last abort reason
 *        of the address      24 u32 end of the trip log  31 u8  battery level (%)
 *        first)                     (bytes written)      32 u32 tag time (s)
 *  7 u8  LPWAN device type    8 u32 trip count           12 u32 connection count
 * </pre>
 * Offsets are byte positions in the tag's trip log (log type 1).
 */
public class TagStatus {

    public static final int STATUS_BLOCK_LENGTH = 72;

    @SerializedName("tag_mac_address")
    public final String tagMacAddress;
    @SerializedName("version")
    private final int version;
    @SerializedName("lpwan_device_type")
    private final int lpwanDeviceType;
    @SerializedName("trip_count")
    private final int tripCount;
    @SerializedName("connection_count")
    private final int countConnections;
    @SerializedName("connection_nonce")
    public final int connectionNonce;
    @SerializedName("start_of_last_trip")
    private final long startOfLastTrip;
    @SerializedName("log_end")
    private final long logEnd;
    @SerializedName("firmware_version")
    private final int firmwareVersion;
    @SerializedName("last_abort_reason")
    private final int lastAbortReason;
    @SerializedName("battery_level")
    private final int batteryLevel;
    @SerializedName("tag_time")
    private final long tagTimeSeconds;
    @SerializedName("mule")
    private final boolean mule;

    /**
     * Where the next pull of the trip log starts: the start of the last trip, moved on as the log
     * is read.
     */
    @SerializedName("next_byte_index")
    public long nextByteIndex;

    private final transient byte[] statusBlock;
    private transient TagConnectionResponse serverResponse;
    private transient String serverResponseSource;

    /**
     * @param mac the MAC address the block names (parseMac)
     * @param xfer the status block as read from the tag
     * @param serverResponse what the server last answered for this tag, or null
     */
    public TagStatus(String mac, LogChunk xfer, TagConnectionResponse serverResponse) {
        byte[] data = xfer.getData();
        if (data.length < STATUS_BLOCK_LENGTH) {
            throw new IllegalArgumentException("status block of " + data.length + " bytes");
        }
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        this.tagMacAddress = mac;
        this.statusBlock = data;
        this.mule = xfer.mule;
        version = b.get(0) & 0xff;
        lpwanDeviceType = b.get(7) & 0xff;
        tripCount = b.getInt(8);
        countConnections = b.getInt(12);
        connectionNonce = b.getInt(16);
        startOfLastTrip = b.getInt(20) & 0xffffffffL;
        logEnd = b.getInt(24) & 0xffffffffL;
        firmwareVersion = b.getShort(28) & 0xffff;
        lastAbortReason = b.get(30) & 0xff;
        batteryLevel = b.get(31) & 0xff;
        tagTimeSeconds = b.getInt(32) & 0xffffffffL;
        nextByteIndex = startOfLastTrip;
        setServerResponse(serverResponse, "local");
    }

    /**
     * @return the MAC address in a status block, lower case with colons
     */
    public static String parseMac(byte[] statusBlock) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            if (i > 1) {
                sb.append(':');
            }
            sb.append(String.format(Locale.US, "%02x", statusBlock[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * @param source where the response comes from: "local" (saved) or "remote" (just received)
     */
    public void setServerResponse(TagConnectionResponse response, String source) {
        this.serverResponse = response;
        this.serverResponseSource = response == null ? null : source;
    }

    public String getTagMacAddress() {
        return tagMacAddress;
    }

    public int getTripCount() {
        return tripCount;
    }

    public int getCountConnections() {
        return countConnections;
    }

    public long getStartOfLastTrip() {
        return startOfLastTrip;
    }

    public long getLogEnd() {
        return logEnd;
    }

    public int getLpwanDeviceType() {
        return lpwanDeviceType;
    }

    public int getCurrentFirmwareVersion() {
        return firmwareVersion;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public long getTagTimeSeconds() {
        return tagTimeSeconds;
    }

    public byte[] getStatusBlock() {
        return statusBlock;
    }

    public String getLastAbortReasonMessage() {
        switch (lastAbortReason) {
            case 0:
                return "none";
            case 1:
                return "keepalive timeout";
            case 2:
                return "phone requested disconnect";
            case 3:
                return "log transfer failed";
            case 4:
                return "low battery";
            default:
                return "unknown (" + lastAbortReason + ")";
        }
    }

    /**
     * @return the server's signed instructions for the tag, or null when there are none
     */
    public List<TagInstruction> getInstructions() {
        return serverResponse == null ? null : serverResponse.instructions;
    }

    /**
     * @return the session key the server wants installed on the tag, or null
     */
    public TagSessionKey getSessionKey() {
        return serverResponse == null ? null : serverResponse.sessionKey;
    }

    /**
     * @return the update the server offers, when it has an image of a version other than the
     * tag's; otherwise null
     */
    public FirmwareUpdate firmwareUpdateReady() {
        FirmwareUpdate update = serverResponse == null ? null : serverResponse.firmwareUpdate;
        if (update == null || update.getImage() == null || update.getDesiredVersion() == firmwareVersion) {
            return null;
        }
        return update;
    }

    /**
     * @return the CRC-32 of the offered image
     */
    public long getCRC() {
        FirmwareUpdate update = serverResponse == null ? null : serverResponse.firmwareUpdate;
        return update == null ? 0 : update.getCrc();
    }

    public byte[] getCmac() {
        FirmwareUpdate update = serverResponse == null ? null : serverResponse.firmwareUpdate;
        return update == null ? null : update.getCmac();
    }

    public int getDesiredFirmwareDeliberateAbortCount() {
        FirmwareUpdate update = serverResponse == null ? null : serverResponse.firmwareUpdate;
        return update == null ? 0 : update.getDeliberateAbortCount();
    }

    @Override
    public String toString() {
        return "[mac=" + tagMacAddress + " tripCount=" + tripCount + " connections=" + countConnections
                + " startOfLastTrip=" + startOfLastTrip + " logEnd=" + logEnd + " fw=" + firmwareVersion
                + " battery=" + batteryLevel + " server=" + serverResponseSource + "]";
    }
}
