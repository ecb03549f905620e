/*
 * Assembles the on-phone heartbeat features from four settings, encoding booleans as 1 or 0.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData

class HeartbeatFeaturesProvider(
    private val crashDetectionEnabler: CrashDetectionEnabler,
    private val etStateProvider: EtStateProvider,
    private val noLoStateProvider: NoLoStateProvider,
    private val hardBrakeAlertSetting: HardBrakeAlertSetting,
) : HeartbeatSource {
    override fun heartbeatFeatures(): HeartbeatData.HeartbeatOnPhoneFeatures =
        HeartbeatData.HeartbeatOnPhoneFeatures(
            if (crashDetectionEnabler.enabled().value) 1 else 0,
            etStateProvider.state(),
            noLoStateProvider.state(),
            hardBrakeAlertSetting.enabled().value?.let { if (it) 1 else 0 } ?: -1,
        )
}
