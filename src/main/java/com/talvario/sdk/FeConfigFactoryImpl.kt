package com.talvario.sdk

import android.content.SharedPreferences
import app.sensing.FilterEngineConfig

/**
 * Builds the filter engine's configuration from the SDK's settings: the filter engine JSON the
 * backend sent ("filterengine_config_json"), with the higher accuracy location while driving.
 */
internal class FeConfigFactoryImpl(private val preferences: SharedPreferences) : FeConfigFactory {
    override fun create(logs: Boolean): FilterEngineConfig =
        FilterEngineConfig(
            true,
            true,
            true,
            false,
            logs,
            false,
            preferences.getString("filterengine_config_json", "") ?: "",
            -1,
        )
}
