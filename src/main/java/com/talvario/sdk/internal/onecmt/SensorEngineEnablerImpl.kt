/*
 * Keeps the sensor engine enabled while the user is logged in and disabled otherwise, driven by
 * authentication state.
 */
package com.talvario.sdk.internal.onecmt

import com.talvario.mobilesdk.core.api.auth.AuthenticationManager
import com.talvario.mobilesdk.core.api.auth.model.AuthenticationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class SensorEngineEnablerImpl(
    val authenticationManager: AuthenticationManager,
    private val sensorEngineExt: SensorEngineExt
) : SensorEngineEnabler {
    /**
     * The first state emitted triggers a call. After that, repeats are dropped, so
     * enableSensorEngine runs only on changes: LoggedIn followed by LoggedIn gives one call.
     * Collection runs until scope is cancelled.
     */
    override fun runIn(scope: CoroutineScope) {
        authenticationManager.state
            .map { it is AuthenticationState.LoggedIn }
            .distinctUntilChanged()
            .onEach { sensorEngineExt.enableSensorEngine(it) }
            .launchIn(scope)
    }

}
