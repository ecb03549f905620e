/*
 * Pairs an impact a tag sent with the connection it arrived on, so getConnectData gives the tag's
 * MAC and mule flag alongside the impact.
 */
package com.talvario.sdk.internal.types;

/**
 * An impact alert a connected tag sent.
 */
public class TagConnectImpactData {
    private final TagConnectData connectData;
    private final TagImpactData impact;

    public TagConnectImpactData(TagConnectData connectData, TagImpactData impact) {
        this.connectData = connectData;
        this.impact = impact;
    }

    public TagConnectData getConnectData() {
        return connectData;
    }

    public TagImpactData getImpact() {
        return impact;
    }
}
