package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Per tag: whether it is unknown, not linked, linked to this user's vehicle (and which) or to
 * another user's.
 */
public class TagsLinkStateResponse extends AppServerResponse {

    public static class TagLinkState {
        @SerializedName("tag_mac_address")
        public String tagMacAddress;

        @SerializedName("link_state")
        public String linkState;

        @SerializedName("short_vehicle_id")
        public Long shortVehicleId;
    }

    @SerializedName("tags")
    public List<TagLinkState> tags;
}
