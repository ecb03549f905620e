package app.sensing

import android.content.Context
import android.os.PowerManager

class BatteryOptimizationChecker(
    private val powerManager: PowerManager,
    private val context: Context,
) : BatteryChecker {

    // 1 when the app is exempt from battery optimizations, else 0
    @BatteryOptimizationStatus
    override fun getCount(): Int {
        // The platform call returns true when the package is exempt, not when it is being
        // optimized.
        val isOptimized = powerManager.isIgnoringBatteryOptimizations(context.packageName)
        return if (isOptimized) 1 else 0
    }
}
