/*
 * Snapshots the phone's connectivity: operator and roaming from TelephonyManager, Wi-Fi state from
 * WifiManager, and one label per entry of the capabilities map. Snapshots compare by value, so
 * equal readings taken at different times are equal.
 */
package com.talvario.sdk.internal.types;

import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The networks the phone has: the mobile operator and roaming, whether Wi-Fi is on, and each
 * internet network's transport and whether it is metered.
 */
public class NetworkEnvironment {
    @SerializedName("operator")
    public final String operator;
    @SerializedName("roaming")
    public final boolean roaming;
    @SerializedName("wifi_enabled")
    public final boolean wifiEnabled;
    @SerializedName("networks")
    public final List<String> networks;

    public NetworkEnvironment(TelephonyManager telephonyManager, WifiManager wifiManager, Map<Network, NetworkCapabilities> capabilities) {
        // Either manager may be null; then the operator is null and roaming and Wi-Fi read as
        // false.
        operator = telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
        roaming = telephonyManager != null && telephonyManager.isNetworkRoaming();
        wifiEnabled = wifiManager != null && wifiManager.isWifiEnabled();
        List<String> list = new ArrayList<>();
        // Only the map's values are read; two networks of the same kind give two identical labels.
        for (NetworkCapabilities c : capabilities.values()) {
            // A network without NOT_METERED gets "/metered" appended, e.g. a cellular network
            // becomes "cellular/metered" while an unmetered Wi-Fi stays "wifi".
            list.add(transport(c) + (c.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) ? "" : "/metered"));
        }
        // Sorting removes the map's iteration order, so equals and hashCode match for the same set
        // of networks.
        Collections.sort(list);
        networks = list;
    }

    /**
     * Transports are checked in a fixed order and the first match wins, so capabilities reporting
     * both Wi-Fi and VPN are labelled "wifi".
     */
    private static String transport(NetworkCapabilities c) {
        if (c.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "wifi";
        if (c.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "cellular";
        if (c.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "ethernet";
        if (c.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return "vpn";
        if (c.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) return "bluetooth";
        return "other";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NetworkEnvironment)) return false;
        NetworkEnvironment that = (NetworkEnvironment) o;
        return roaming == that.roaming && wifiEnabled == that.wifiEnabled
                && Objects.equals(operator, that.operator) && networks.equals(that.networks);
    }

    @Override
    public int hashCode() {
        return Objects.hash(operator, roaming, wifiEnabled, networks);
    }

    @Override
    public String toString() {
        return "{operator=" + operator + ", roaming=" + roaming + ", wifi=" + wifiEnabled + ", networks=" + networks + "}";
    }
}
