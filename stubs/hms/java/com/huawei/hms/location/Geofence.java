/*
 * Builder gathers a fence's id, centre, radius, lifetime, transitions and notification interval
 * without checking any of them; build copies them into a Geofence whose only readable value is its
 * id.
 */
package com.huawei.hms.location;

/**
 * Stand-in for Huawei Mobile Services, which cannot be had here (the library is not served).
 * A circular fence.
 */
public class Geofence {
    private final String uniqueId;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final long validContinueTime;
    private final int conversions;
    private final int notificationInterval;

    private Geofence(Builder b) {
        uniqueId = b.uniqueId;
        latitude = b.latitude;
        longitude = b.longitude;
        radius = b.radius;
        validContinueTime = b.validContinueTime;
        conversions = b.conversions;
        notificationInterval = b.notificationInterval;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public static class Builder {
        private String uniqueId;
        private double latitude;
        private double longitude;
        private float radius;
        private long validContinueTime;
        private int conversions;
        private int notificationInterval;

        public Builder setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder setValidContinueTime(long validContinueTime) {
            this.validContinueTime = validContinueTime;
            return this;
        }

        public Builder setRoundArea(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setConversions(int conversions) {
            this.conversions = conversions;
            return this;
        }

        public Builder setNotificationInterval(int notificationInterval) {
            this.notificationInterval = notificationInterval;
            return this;
        }

        public Geofence build() {
            return new Geofence(this);
        }
    }
}
