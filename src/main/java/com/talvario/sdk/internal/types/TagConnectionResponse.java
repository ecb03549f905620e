package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;
import com.talvario.sdk.internal.tag.FirmwareUpdate;

import java.util.List;

/**
 * The server's answer to a registered tag connection: the tag's company, how often it has been
 * connected, the parts of the tag log it is missing, and what to do to the tag (signed
 * instructions, a new session key, a firmware update).
 */
public class TagConnectionResponse {
    @SerializedName("tag_mac_address")
    public String tagMacAddress;
    @SerializedName("tag_company_id")
    public short tagCompanyId;
    @SerializedName("connection_count")
    public int connectionCount;
    @SerializedName("missing_log_chunks")
    private List<LogChunkDesc> missingLogChunks;
    @SerializedName("instructions")
    public List<TagInstruction> instructions;
    @SerializedName("session_key")
    public TagSessionKey sessionKey;
    @SerializedName("firmware_update")
    public FirmwareUpdate firmwareUpdate;

    /**
     * Ranges not read again yet start at their start offset.
     */
    public List<LogChunkDesc> getMissingLogChunks() {
        if (missingLogChunks != null) {
            for (LogChunkDesc desc : missingLogChunks) {
                if (desc.currentOffset < desc.startOffset) {
                    desc.currentOffset = desc.startOffset;
                }
            }
        }
        return missingLogChunks;
    }

    public void setMissingLogChunks(List<LogChunkDesc> missingLogChunks) {
        this.missingLogChunks = missingLogChunks;
    }

    @Override
    public String toString() {
        return "[mac=" + tagMacAddress + " tagCompanyId=" + tagCompanyId + " connectionCount=" + connectionCount
                + " missing=" + (missingLogChunks == null ? 0 : missingLogChunks.size())
                + " instructions=" + (instructions == null ? 0 : instructions.size())
                + " sessionKey=" + sessionKey + " firmware=" + firmwareUpdate + "]";
    }
}
