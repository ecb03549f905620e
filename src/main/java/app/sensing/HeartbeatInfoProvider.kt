/*
 * Collects the device and SDK state sent with a heartbeat. This covers battery optimization, the
 * permission version, the SDK mode name, the standby state, a location accuracy code, renamed
 * component versions, the serialized pipeline config and a collection flag. Every value is read
 * fresh on each call.
 */
package app.sensing

import android.content.pm.PackageManager
import app.sensing.SdkVersions
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData

internal class HeartbeatInfoProvider(
  private val sdkModeManager: NamedSource2,
  private val powerChecker: BatteryChecker,
  private val autoRevokePermissionChecker: PermissionVersionSource,
  private val standbyBucketProvider: StandbyBucketProvider,
  private val locationAccuracyStateProvider: LocationPermissionSource,
  private val sdkVersions: SdkVersions,
  private val currentConfigProvider: CollectorProvider
) : PackageInfoSource {

  @Throws(PackageManager.NameNotFoundException::class)
  override fun getAdditionalInfo(): HeartbeatData.HeartbeatAdditionalInfo {
      // The collector result is read once, so the pipeline config and the flag come from the same
      // configuration.
      val trackingConfig = currentConfigProvider.collector()
      return HeartbeatData.HeartbeatAdditionalInfo(
        powerChecker.getBatteryOptimizationDisabled(),
        autoRevokePermissionChecker.getVersion(),
        sdkModeManager.name,
        standbyBucketProvider.getStandbyState(),
        when (locationAccuracyStateProvider.getLocationAccuracyState()) {
          // The when is used as a value and has no else, so adding a LocationAccuracyState value
          // requires a branch here. Off and denied both give -1.
          LocationAccuracyState.SYSTEM_LOCATION_SETTING_IS_OFF -> -1
          LocationAccuracyState.FOREGROUND_BACKGROUND_PERMISSION_DENIED -> -1
          LocationAccuracyState.FOREGROUND_BACKGROUND_PERMISSION_GIVEN_COARSE_LOCATION -> 0
          LocationAccuracyState.FOREGROUND_BACKGROUND_PERMISSION_GIVEN_PRECISE_LOCATION -> 1
        },
        sdkVersions.versions.mapNotNull { entry ->
          when (entry.key) {
            // Only these five keys are kept, each under its version name; for example, sdk becomes
            // mobile_api_sdk_version, and every other key is dropped.
            SENSOR_ENGINE_KEY -> SENSOR_ENGINE_VERSION_KEY
            FILTER_ENGINE_KEY -> FILTER_ENGINE_VERSION_KEY
            SDK_KEY -> MOBILE_API_SDK_VERSION_KEY
            PABLO_KEY -> PABLO_VERSION_KEY
            CRASH_MODEL_KEY -> CRASH_MODEL_VERSION_KEY
            else -> null
          }?.let { key -> (key to entry.value) }
        }.toMap(),
        ConfigSerializer.serialize(trackingConfig.pipelineConfig),
        if (trackingConfig.javaSideFeSensorCollection) 1 else 0
      )
    }

  /**
   * The first group is the keys expected in sdkVersions.versions; the second group is the names
   * they are reported under.
   */
  private companion object {
    const val SENSOR_ENGINE_KEY = "sensor_engine"
    const val FILTER_ENGINE_KEY = "filter_engine"
    const val SDK_KEY = "sdk"
    const val PABLO_KEY = "pablo"
    const val CRASH_MODEL_KEY = "crash_model"

    const val SENSOR_ENGINE_VERSION_KEY = "sensor_engine_version"
    const val FILTER_ENGINE_VERSION_KEY = "filter_engine_version"
    const val MOBILE_API_SDK_VERSION_KEY = "mobile_api_sdk_version"
    const val PABLO_VERSION_KEY = "pablo_version"
    const val CRASH_MODEL_VERSION_KEY = "crash_model_version"
  }
}
