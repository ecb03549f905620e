package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Asks to which account's vehicles these tags are linked.
 */
public class TagsLinkStateRequest {

    @SerializedName("tag_mac_addresses")
    public final List<String> tagMacAddresses;

    public TagsLinkStateRequest(List<String> tagMacAddresses) {
        this.tagMacAddresses = tagMacAddresses;
    }
}
