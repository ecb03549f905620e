/*
 * Records the tag whitelist and whether it was enabled, stamped with the time the record was
 * built.
 */
package com.talvario.sdk.tuple;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The tag whitelist and whether it is in force.
 */
public class TagWhitelistTuple {
    @SerializedName("tag_whitelist")
    public final List<String> whitelist;
    @SerializedName("enabled")
    public final boolean enabled;
    @SerializedName("ts")
    public final long ts;

    public TagWhitelistTuple(Collection<String> whitelist, boolean enabled) {
        // The entries are copied into a new list, so later changes to the caller's collection
        // leave this record unchanged. A null collection throws here.
        this.whitelist = new ArrayList<>(whitelist);
        this.enabled = enabled;
        this.ts = System.currentTimeMillis();
    }
}
