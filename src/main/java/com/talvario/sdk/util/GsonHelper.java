package com.talvario.sdk.util;

import com.talvario.sdk.internal.types.DateDeserializer;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.Date;

/**
 * The SDK's Gson set-up: dates as ISO 8601 in UTC, and the SDK's exception types (such as
 * AppServerResponseException) read and written by their own fields only.
 */
public final class GsonHelper {

    /**
     * Message, cause and stack of an exception are not part of any server payload.
     */
    private static final ExclusionStrategy THROWABLE_FIELDS = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaringClass() == Throwable.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    public static final Gson gson = getBuilder().create();

    private GsonHelper() {
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * A builder with the SDK's settings, for callers that add their own.
     */
    public static GsonBuilder getBuilder() {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (src, typeOfSrc, context) ->
                        new JsonPrimitive(StringUtils.formatDateTimeUTC(src.getTime())))
                .addSerializationExclusionStrategy(THROWABLE_FIELDS)
                .addDeserializationExclusionStrategy(THROWABLE_FIELDS);
    }

}
