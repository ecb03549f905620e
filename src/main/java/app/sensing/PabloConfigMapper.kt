/*
 * Copies the downsampling periods of eight sensor streams and five flags for crash detection, hard
 * brakes, downsampling and experimental algorithms from a SensorConfig onto the receiving Config,
 * overwriting them in place. Config fields not listed here keep their existing values.
 */
package app.sensing

import com.dratetec.recording.pablo.Config

fun Config.applyPabloConfig(pabloConfig: SensorConfig) {
    // Periods are assigned as they are, with no unit conversion.
    accelerometerDownsamplingPeriod = pabloConfig.accelerometerDownsamplingPeriod
    calibratedMagnetometerDownsamplingPeriod = pabloConfig.calibratedMagnetometerDownsamplingPeriod
    gravityDownsamplingPeriod = pabloConfig.gravityDownsamplingPeriod
    gyroscopeDownsamplingPeriod = pabloConfig.gyroscopeDownsamplingPeriod
    pressureDownsamplingPeriod = pabloConfig.pressureDownsamplingPeriod
    quaternionDownsamplingPeriod = pabloConfig.quaternionDownsamplingPeriod
    rawMagnetometerDownsamplingPeriod = pabloConfig.rawMagnetometerDownsamplingPeriod
    userAccelerationDownsamplingPeriod = pabloConfig.userAccelerationDownsamplingPeriod
    detectCrash = pabloConfig.detectCrash
    detectCrashWithoutGps = pabloConfig.detectCrashWithoutGps
    performDownsampling = pabloConfig.performDownsampling
    enableExperimentalAlgorithms = pabloConfig.enableExperimentalAlgorithms
    detectHardBrakes = pabloConfig.detectHardBrakes
}
