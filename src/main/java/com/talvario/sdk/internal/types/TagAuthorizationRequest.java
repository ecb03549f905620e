package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the server (/mobile/v3/authorize_tag) for the session keys to answer a tag's challenge.
 */
public class TagAuthorizationRequest {
    @SerializedName("tag_mac_address")
    public final String tagMacAddress;
    /** The tag's challenge, Base64. */
    @SerializedName("challenge")
    public final String challenge;

    public TagAuthorizationRequest(String tagMacAddress, String challenge) {
        this.tagMacAddress = tagMacAddress;
        this.challenge = challenge;
    }
}
