package com.talvario.sdk.internal.types;

import com.talvario.sdk.TagTrip;

/**
 * A tag impact together with the tag trip it happened in.
 */
public class TagTripAndImpactData {
    public final TagTrip trip;
    public final TagImpactData impact;

    public TagTripAndImpactData(TagTrip trip, TagImpactData impact) {
        this.trip = trip;
        this.impact = impact;
    }

    @Override
    public String toString() {
        return "TagTripAndImpactData{trip=" + trip + ", impact=" + impact + "}";
    }
}
