package com.talvario.sdk.internal.tag;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

/**
 * A firmware image the server wants a tag to run: its version, the image (Base64), the image's
 * CRC-32 and CMAC, which the tag checks before switching, and how many times the tag should abort
 * the update on purpose first (a test of the tag's recovery).
 */
public class FirmwareUpdate {
    @SerializedName("desired_version")
    private int desiredVersion;
    @SerializedName("image")
    private String image;
    @SerializedName("crc")
    private long crc;
    @SerializedName("cmac")
    private String cmac;
    @SerializedName("deliberate_abort_count")
    private int deliberateAbortCount;

    public int getDesiredVersion() {
        return desiredVersion;
    }

    /**
     * @return the image bytes, or null when the server sent none
     */
    public byte[] getImage() {
        return image == null ? null : Base64.decode(image, Base64.DEFAULT);
    }

    public long getCrc() {
        return crc;
    }

    public byte[] getCmac() {
        return cmac == null ? null : Base64.decode(cmac, Base64.DEFAULT);
    }

    public int getDeliberateAbortCount() {
        return deliberateAbortCount;
    }

    @Override
    public String toString() {
        return "[desiredVersion=" + desiredVersion + " image=" + (image != null) + "]";
    }
}
