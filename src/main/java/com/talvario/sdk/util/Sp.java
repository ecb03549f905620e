package com.talvario.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's shared preferences: the settings store, which the server configuration overwrites and
 * sign-out may clear, and the persisted store, which keeps what must outlive both. Settings may
 * be stored as strings (as the server sends them) or as typed values.
 */
public final class Sp {

    private static final String SP_NAME = "CMT_prefs";
    private static final String PERSISTED_SP_NAME = "cmt_sdk_persisted";

    private static Context appContext;

    private Sp() {
    }

    public static synchronized SharedPreferences get(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The settings store of the context passed to get(Context) or getPersisted(Context) before.
     */
    public static synchronized SharedPreferences get() {
        if (appContext == null) {
            throw new IllegalStateException("Sp.get(Context) has not been called yet");
        }
        return appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferences getPersisted(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getSharedPreferences(PERSISTED_SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value as text; the default text when nothing is stored.
     */
    private static String getAsString(SharedPreferences sp, String key, String defaultString) {
        Object value = sp.getAll().get(key);
        return value == null ? defaultString : value.toString().trim();
    }

    /**
     * @return the stored (or the default string's) value; defaultValue when that does not parse
     */
    public static long getPreferenceAsLong(SharedPreferences sp, long defaultValue, String key, String defaultString) {
        try {
            return Long.parseLong(getAsString(sp, key, defaultString));
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    /**
     * @return the stored (or the default string's) value; defaultValue when that does not parse
     */
    public static int getPreferenceAsInteger(SharedPreferences sp, int defaultValue, String key, String defaultString) {
        try {
            return Integer.parseInt(getAsString(sp, key, defaultString));
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    /**
     * Like getPreferenceAsInteger, but a value below 1 also gives defaultValue.
     */
    public static int getPreferenceAsPositiveInteger(SharedPreferences sp, int defaultValue, String key, String defaultString) {
        int value = getPreferenceAsInteger(sp, defaultValue, key, defaultString);
        return value > 0 ? value : defaultValue;
    }

    /**
     * @return the stored (or the default string's) value; defaultValue when that does not parse
     */
    public static float getPreferenceAsFloat(SharedPreferences sp, float defaultValue, String key, String defaultString) {
        try {
            return Float.parseFloat(getAsString(sp, key, defaultString));
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    /**
     * A stored boolean, or a stored "true"/"false" in any case; defaultValue otherwise.
     */
    public static boolean getBooleanPreference(SharedPreferences sp, String key, boolean defaultValue) {
        Object value = sp.getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value != null) {
            String text = value.toString().trim();
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
        }
        return defaultValue;
    }
}
