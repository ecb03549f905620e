/*
 * Carries one drive id and its location from enqueueEvent through the queue to the processor
 * thread.
 */
package com.talvario.sdk;

import com.talvario.sdk.types.SimpleLocation;

class TripEvent {
    final String driveId;
    final SimpleLocation location;   // null means end-of-trip

    TripEvent(String driveId, SimpleLocation location) {
        this.driveId = driveId;
        this.location = location;
    }
}
