package app.sensing

import android.content.ContentResolver
import android.provider.Settings.Secure

/** The system's location switch as the settings hold it, for phones older than Android 9. */
class Settings(private val contentResolver: ContentResolver) {
    @Suppress("DEPRECATION")
    fun isLocationEnabled(): Boolean =
        Secure.getInt(contentResolver, Secure.LOCATION_MODE, Secure.LOCATION_MODE_OFF) != Secure.LOCATION_MODE_OFF
}
