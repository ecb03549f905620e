package app.sensing;

import android.net.wifi.WifiInfo;

import java.util.List;

public interface WifiStatus {
    WifiInfo getConnectionInfo();

    List getScanResults();

    /**
     * Boxed Boolean, so callers must handle null, unlike isWifiEnabled.
     */
    Boolean isConnected();

    boolean isWifiEnabled();

    String getProperty(String key);

    boolean supportsFeature(int feature);
}
