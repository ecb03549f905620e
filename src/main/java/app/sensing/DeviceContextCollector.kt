/*
 * Gathers device and SDK context into one AdditionalInfo record by querying each injected source
 * once per call. The location accuracy state and the version map are translated into the numeric
 * and key forms that AdditionalInfo takes. The current pipeline configuration is serialized
 * alongside them.
 */
package app.sensing

import android.content.pm.PackageManager
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData
import app.sensing.SdkVersions

class DeviceContextCollector(
    private val sdkModeManager: NamedSource2,
    private val powerChecker: PowerChecker,
    private val autoRevokePermissionChecker: PermissionVersionSource,
    private val standbyBucketProvider: CountSource,
    private val locationAccuracyStateProvider: LocationPermissionSource,
    private val sdkVersions: SdkVersions,
    private val currentConfigProvider: CollectorProvider,
) : DeviceInfoSource {
    @Throws(PackageManager.NameNotFoundException::class)
    override fun getAdditionalInfo(): DeviceContextData.AdditionalInfo {
        val recordingConfiguration = currentConfigProvider.collector()
        val powerSaveModeState = powerChecker.powerSaveModeState()
        val getAutoRevokePermissionState = autoRevokePermissionChecker.getVersion()
        val sdkMode = sdkModeManager.getName()
        val appStandbyBucket = standbyBucketProvider.getCount()
        // Location accuracy is encoded as 1 for precise and 0 for coarse. It is -1 when the system
        // location setting is off or permission is denied. As an expression with no else branch,
        // this when must cover every state value.
        val locationMode =
            when (locationAccuracyStateProvider.state()) {
                LocationAccuracyState.FOREGROUND_BACKGROUND_PERMISSION_GIVEN_PRECISE_LOCATION ->
                    1
                LocationAccuracyState.SYSTEM_LOCATION_SETTING_IS_OFF,
                LocationAccuracyState.FOREGROUND_BACKGROUND_PERMISSION_DENIED,
                -> -1
                LocationAccuracyState.FOREGROUND_BACKGROUND_PERMISSION_GIVEN_COARSE_LOCATION ->
                    0
            }
        // Only the five known version keys are renamed and kept, and any other key maps to null
        // and is dropped by mapNotNull. For example, {"sdk" to "x", "foo" to "y"} becomes
        // {"mobile_api_sdk_version" to "x"}.
        val sdkVersionsData =
            sdkVersions.versions()
                .mapNotNull { (key, value) ->
                    when (key) {
                        "sensor_engine" -> "sensor_engine_version"
                        "filter_engine" -> "filter_engine_version"
                        "sdk" -> "mobile_api_sdk_version"
                        "pablo" -> "pablo_version"
                        "crash_model" -> "crash_model_version"
                        else -> null
                    }?.let { it to value }
                }.toMap()
        return DeviceContextData.AdditionalInfo(
            powerSaveModeState,
            getAutoRevokePermissionState,
            sdkMode,
            appStandbyBucket,
            locationMode,
            sdkVersionsData,
            ConfigSerializer.serialize(recordingConfiguration.pipelineConfig),
            if (recordingConfiguration.javaSideFeSensorCollection) 1 else 0,
        )
    }
}
