package com.talvario.sdk.internal.types;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * Reads the server's dates: ISO 8601 date-times (with offset or Z), plain dates (midnight UTC) or
 * epoch milliseconds.
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
            return new Date(json.getAsLong());
        }
        Date date = deserialize(json.getAsString());
        if (date == null) {
            throw new JsonParseException("Not a date: " + json);
        }
        return date;
    }

    /**
     * @return the date, or null when the text is not one
     * @deprecated the SDK types keep java.util.Date only for compatibility
     */
    @Deprecated
    public static Date deserialize(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        try {
            return Date.from(OffsetDateTime.parse(value).toInstant());
        } catch (DateTimeParseException ignored) {
            // not a date-time with an offset
        }
        try {
            return Date.from(Instant.parse(value));
        } catch (DateTimeParseException ignored) {
            // not an instant
        }
        try {
            return Date.from(LocalDate.parse(value).atStartOfDay(ZoneOffset.UTC).toInstant());
        } catch (DateTimeParseException ignored) {
            // not a plain date
        }
        return null;
    }
}
