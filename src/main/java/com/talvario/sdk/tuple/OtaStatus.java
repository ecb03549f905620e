/*
 * Describes one tag firmware update as two immutable records. The first constructor makes the
 * start record with a null result. The second builds the outcome record by copying the start's
 * tag, image length and versions and adding the result. Each record reads the wall clock when it
 * is built, so ts tells start and end apart.
 */
package com.talvario.sdk.tuple;

import com.google.gson.annotations.SerializedName;

/**
 * A firmware update of a tag, as the filter engine records it ("tag_ota"): once when it starts,
 * and again with its result.
 */
public class OtaStatus {
    @SerializedName("tag_mac_address")
    public final String tagMacAddress;
    @SerializedName("image_length")
    public final int imageLength;
    @SerializedName("desired_version")
    public final int desiredVersion;
    @SerializedName("current_version")
    public final int currentVersion;
    @SerializedName("result")
    public final OtaResult result;
    @SerializedName("ts")
    public final long ts;

    public OtaStatus(int imageLength, int desiredVersion, int currentVersion, String tagMacAddress) {
        this.imageLength = imageLength;
        this.desiredVersion = desiredVersion;
        this.currentVersion = currentVersion;
        this.tagMacAddress = tagMacAddress;
        this.result = null;
        this.ts = System.currentTimeMillis();
    }

    /**
     * The start record must not be null, because its fields are read without a check.
     */
    public OtaStatus(OtaStatus started, OtaResult result) {
        this.imageLength = started.imageLength;
        this.desiredVersion = started.desiredVersion;
        this.currentVersion = started.currentVersion;
        this.tagMacAddress = started.tagMacAddress;
        this.result = result;
        this.ts = System.currentTimeMillis();
    }
}
