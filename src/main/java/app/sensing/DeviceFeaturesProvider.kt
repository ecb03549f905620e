/*
 * Builds the on-phone feature snapshot from the values its four providers hold at call time,
 * encoding boolean flags as 1 or 0.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData

class DeviceFeaturesProvider(
    private val crashDetectionEnabler: PhoneSensorFlowFactory2,
    private val etStateProvider: VersionProvider2,
    private val noLoStateProvider: NoLoStateProvider,
    private val hardBrakeAlertSetting: FlowProvider,
) : PhoneFeaturesProvider {

    override fun getPhoneFeatures(): DeviceContextData.OnPhoneFeatures {

        // This value is read as non-null, so crash detection maps only to 1 or 0 and never to the
        // -1 used for hard braking.
        val crashDetectionState = if (crashDetectionEnabler.observe().value) 1 else 0

        return DeviceContextData.OnPhoneFeatures(
            crashDetectionState,
            etStateProvider.getVersion(),
            noLoStateProvider.isEnabled(),
            hardBrakeAlertSetting.flowOfEvents().value?.let {
                if (it) 1 else 0
            } ?: -1, // -1 when the setting has no value yet
        )
    }
}
