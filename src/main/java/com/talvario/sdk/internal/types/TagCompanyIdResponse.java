package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * The company a tag belongs to, as /mobile/v3/get_tag_company_id answers.
 */
public class TagCompanyIdResponse {
    @SerializedName("tag_mac_address")
    public String tagMacAddress;
    @SerializedName("tag_company_id")
    public short tagCompanyId;
}
