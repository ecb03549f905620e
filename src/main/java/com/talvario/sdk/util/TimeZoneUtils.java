package com.talvario.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats the SDK logs with.
 */
public final class TimeZoneUtils {

    /**
     * ISO 8601 in UTC, e.g. 2024-05-01T12:30:00.000Z. Not thread-safe, like every SimpleDateFormat.
     */
    public static final SimpleDateFormat ISO_8610_DATEFORMAT = createIsoFormat();

    private TimeZoneUtils() {
    }

    private static SimpleDateFormat createIsoFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
