/*
 * Holds one device event, its time in epoch milliseconds and a detail map, with equals and
 * hashCode built over the same three fields.
 */
package com.talvario.sdk.tuple;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A device event with the time it happened and its details.
 */
public class DeviceEventTuple {

    @SerializedName("event")
    public final DeviceEvent event;

    @SerializedName("ts")
    public final long ts;

    @SerializedName("data")
    public final Map<String, Object> data;

    public DeviceEventTuple(DeviceEvent event, Map<String, Object> data) {
        // With no time given, the tuple is stamped with System.currentTimeMillis at construction.
        this(event, System.currentTimeMillis(), data);
    }

    public DeviceEventTuple(DeviceEvent event, long ts, Map<String, Object> data) {
        this.event = event;
        this.ts = ts;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceEventTuple)) return false;
        DeviceEventTuple that = (DeviceEventTuple) o;
        // The map is kept as passed, not copied, so changing it after the tuple is placed in a
        // hashed set changes its hash; Objects.equals treats two null maps as equal.
        return ts == that.ts && event == that.event && java.util.Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(event, ts, data);
    }

    @Override
    public String toString() {
        return "DeviceEventTuple{event=" + event + ", ts=" + ts + ", data=" + data + "}";
    }
}
