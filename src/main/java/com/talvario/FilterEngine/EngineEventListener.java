package com.talvario.FilterEngine;

/**
 * Receives the filter engine's events: engine state changes and impacts seen on the phone or on
 * the tag. Each callback returns 0 when handled.
 */
public interface EngineEventListener {
    int onEngineEvent(int eventType, int eventValue);

    int onPhoneImpactEvent(String eventType);

    int onTagImpactEvent(String eventType);
}
