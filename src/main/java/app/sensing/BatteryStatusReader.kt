/*
 * Reads battery state from a sticky intent fetched anew on every call, each read done inside a
 * lock on the reader. isValid() is true only when the status extra is CHARGING or FULL; a missing
 * intent or status counts as -1 and gives false.
 */
package app.sensing

import android.content.Intent
import android.os.BatteryManager

/**
 * Reads the battery level as a fraction of its scale and whether the device is charging or full.
 */
class BatteryStatusReader constructor(
    private val stickyIntentFetcher: IntentSource,
) : Reading {

    override fun isValid(): Boolean {
        val status: Int = synchronized(this@BatteryStatusReader) {
            val intent: Intent? = stickyIntentFetcher.createIntent()
            val status = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)

            status ?: -1
        }
        return status == BatteryManager.BATTERY_STATUS_CHARGING ||
            status == BatteryManager.BATTERY_STATUS_FULL
    }

    override fun getValue(): Float
        = synchronized(this@BatteryStatusReader) {
            val intent: Intent? = stickyIntentFetcher.createIntent()
            val level: Int = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
            val scale: Int = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
            // Float division: level 45 with scale 100 gives 0.45. With no intent, both extras fall
            // back to -1 and the result is 1.0.
            level / scale.toFloat()
        }
}
