package app.sensing

/**
 * The settings the native filter engine is configured with (FilterEngineIF.configureOneCmt, in
 * that order). The engine's parts read them by position ([firstFlag] ...) or by the names below.
 */
data class FilterEngineConfig(
    val enableAutoStart: Boolean,
    val enableEco: Boolean,
    val enableObd: Boolean,
    val autoAdjustThresholds: Boolean,
    val higherAccuracyLoc: Boolean,
    val enableTirePressure: Boolean,
    val cmtSetting: String,
    val locationIntervalSec: Int,
) {
    fun firstFlag() = enableAutoStart

    fun secondFlag() = enableEco

    fun thirdFlag() = enableObd

    fun fourthFlag() = autoAdjustThresholds

    fun fifthFlag() = higherAccuracyLoc

    fun sixthFlag() = enableTirePressure

    fun configString() = cmtSetting

    fun configInt() = locationIntervalSec

    fun isTrackingEnabled() = enableAutoStart

    fun isLocationEnabled() = enableEco

    fun isMotionEnabled() = enableObd

    fun isBluetoothEnabled() = autoAdjustThresholds

    fun isUploadEnabled() = higherAccuracyLoc

    fun isPushEnabled() = enableTirePressure

    fun getServerUrl() = cmtSetting

    fun getBatchSize() = locationIntervalSec
}
