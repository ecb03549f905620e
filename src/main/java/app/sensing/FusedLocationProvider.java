/*
 * Exposes a FusedLocationProviderClient, and getClient simply returns what getLocationClient
 * returns.
 */
package app.sensing;

import com.google.android.gms.location.FusedLocationProviderClient;

public interface FusedLocationProvider {

    FusedLocationProviderClient getLocationClient();

    default FusedLocationProviderClient getClient() {
        return getLocationClient();
    }
}
