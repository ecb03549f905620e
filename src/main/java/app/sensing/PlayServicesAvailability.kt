/*
 * Hands out a fused location client only when Google Play Services reports SUCCESS for this
 * context. Any other status yields null, so callers must cope with a missing client. The
 * availability check runs again on every call.
 */
package app.sensing

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

internal class PlayServicesAvailability(
    private val context: Context
) : FusedLocationProvider {
    override fun getLocationClient(): FusedLocationProviderClient? {
        // Only provide location client if google play service available
        return if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        ) {
            LocationServices.getFusedLocationProviderClient(context)
        } else {
            null
        }
    }
}
