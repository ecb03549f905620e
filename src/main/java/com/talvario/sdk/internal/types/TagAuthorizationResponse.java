package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * The server's authorization of a tag connection: the session keys the tag holds for this user.
 */
public class TagAuthorizationResponse {
    @SerializedName("tag_mac_address")
    public String tagMacAddress;
    @SerializedName("tag_company_id")
    public short tagCompanyId;
    @SerializedName("short_vehicle_id")
    public long shortVehicleId;
    @SerializedName("authorized")
    public boolean authorized;
    @SerializedName("primary_session_key")
    public String primarySessionKey;
    @SerializedName("primary_session_key_hash")
    public String primarySessionKeyHash;
    @SerializedName("secondary_session_key")
    public String secondarySessionKey;
    @SerializedName("secondary_session_key_hash")
    public String secondarySessionKeyHash;
}
