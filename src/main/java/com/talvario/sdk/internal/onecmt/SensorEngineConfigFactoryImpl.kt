/*
 * Builds the sensor engine configuration from the service endpoint, the internal config's upload
 * settings and the one-CMT data collection flag. Each create call builds a new config from the
 * values these objects hold at that moment.
 */
package com.talvario.sdk.internal.onecmt

import com.talvario.sdk.InternalConfigExtensions
import com.talvario.sdk.internal.featureflags.FeatureFlags
import com.talvario.sdk.toSensorEngineUploadConfiguration
import com.talvario.sdk.types.ServiceConfiguration
import app.sensing.EngineMode
import app.sensing.PlaybackMode
import app.sensing.SensorEngineConfig

internal class SensorEngineConfigFactoryImpl(
    private val serviceConfiguration: ServiceConfiguration,
    private val internalConfigExtensions: InternalConfigExtensions,
    private val featureFlags: FeatureFlags,
) : SensorEngineConfigFactory {

    override fun create(): SensorEngineConfig {
        // Client id is always null and playback mode always NONE, so only the data collection flag
        // inside the engine mode varies between configs.
        return SensorEngineConfig(
            endpoint = serviceConfiguration.endpoint,
            clientId = null,
            playbackMode = PlaybackMode.NONE,
            engineMode = EngineMode.OneCmtMode(featureFlags.dataCollectionOneCmt),
            uploadConfiguration = internalConfigExtensions.toSensorEngineUploadConfiguration()
        )
    }
}
