/*
 * Pairs one tag impact with the trip it happened in, as a holder whose two references are set once
 * in the constructor and only read back afterwards.
 */
package com.talvario.sdk.internal.types;

import com.talvario.sdk.TagTrip;

/**
 * A tag impact together with the tag trip it happened in.
 */
public class TagTripAndImpactData {
    private final TagTrip trip;
    private final TagImpactData impact;

    public TagTripAndImpactData(TagTrip trip, TagImpactData impact) {
        this.trip = trip;
        this.impact = impact;
    }

    public TagTrip getTrip() {
        return trip;
    }

    public TagImpactData getImpact() {
        return impact;
    }

    @Override
    public String toString() {
        return "[trip=" + trip + " impact=" + impact + "]";
    }
}
