/*
 * Returns a new WifiNetworkSpecifier.Builder; WifiNetworkSpecifier exists only from API level Q,
 * so @RequiresApi pushes the version check to each caller.
 */
package com.talvario.gemini.ui.livepreview;

import android.annotation.SuppressLint;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;

import androidx.annotation.RequiresApi;

public abstract class WifiSpecifierBuilders {

    @SuppressLint("NewApi")
    @RequiresApi(Build.VERSION_CODES.Q)
    public static WifiNetworkSpecifier.Builder createWifiNetworkSpecifierBuilder() {
        return new WifiNetworkSpecifier.Builder();
    }

}
