package com.talvario.sdk.types;

import java.util.Date;

/**
 * A time and the position at that time, such as the start or end of a trip.
 */
public class DateTimePosition {
    public final Date date;
    public final float latitude;
    public final float longitude;

    public DateTimePosition(Date date, float latitude, float longitude) {
        this.date = date;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "[" + date.getTime() + " " + latitude + "," + longitude + "]";
    }
}
