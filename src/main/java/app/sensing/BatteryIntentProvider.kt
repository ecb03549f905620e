package app.sensing

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

internal class BatteryIntentProvider(
    private val context: Context,
) : IntentSource {
    // Registering without a receiver only returns the current sticky battery broadcast.
    override fun createIntent(): Intent? {
        // Returns null when no battery broadcast has been sent yet; the not-exported flag is
        // required for dynamic registration.
        return ContextCompat.registerReceiver(
            context,
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }
}
