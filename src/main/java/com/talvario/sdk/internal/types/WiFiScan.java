/*
 * Holds one Wi-Fi scan result for serialization. At construction the network identifiers are
 * replaced by shortened hashes, so the raw names are not kept. A static helper flags names that
 * contain opt-out markers. toString prints the scan details only when logging was enabled at
 * construction.
 */
package com.talvario.sdk.internal.types;

import com.talvario.sdk.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class WiFiScan {
    private static final String OPT_OUT_STRING_1 = "_nomap";
    private static final String OPT_OUT_STRING_2 = "_optout";

    @SerializedName("bssid")
    final String BSSID;
    final int level;
    @SerializedName("ssid")
    final String SSID;
    final int frequency;
    final long age;
    final Boolean isConnected;

    // Not serialized; controls whether toString prints the scan details
    private final transient boolean isScanLogged;

    public WiFiScan(String BSSID, int level, String SSID, int frequency, long age, boolean isConnected, boolean enableLogs) {
        if (BSSID != null) {
            // A null BSSID stays null rather than being hashed, and SSID below follows the same
            // rule.
            this.BSSID = StringUtils.getShortenedString(StringUtils.hash(BSSID));
        } else {
            this.BSSID = null;
        }
        this.level = level;
        if (SSID != null) {
            this.SSID = StringUtils.getShortenedString(StringUtils.hash(SSID));
        } else {
            this.SSID = null;
        }
        this.frequency = frequency;
        this.age = age;
        // False is stored as null, so this field only ever holds TRUE or null.
        this.isConnected = isConnected ? Boolean.TRUE : null;
        this.isScanLogged = enableLogs;
    }

    protected static boolean isOptOutScan(String SSID) {
        if (SSID == null) {
            return false;
        }
        // Lowercasing with Locale.US makes the match independent of the device locale, so
        // "Home_NoMap" matches "_nomap". The check reads a raw name, but the SSID field holds a
        // hash, so callers must run it on the input before building a WiFiScan.
        String lowerCaseSSID = SSID.toLowerCase(Locale.US);
        return lowerCaseSSID.contains(OPT_OUT_STRING_1) || lowerCaseSSID.contains(OPT_OUT_STRING_2);
    }

    @Override
    public String toString() {
        if (isScanLogged) {
            return "[BSSID:" + BSSID + ", SSID:" + SSID + ", level:" + level + ", freq:" + frequency
                    + ", age:" + age + ", isConnected:" + isConnected + "]";
        } else {
            return "[WiFiScan]";
        }
    }
}
