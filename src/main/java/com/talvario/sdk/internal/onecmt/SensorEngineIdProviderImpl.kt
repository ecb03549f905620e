/*
 * Gives the sensor engine the app's install id and a stream of session info derived from
 * authentication state.
 */
package com.talvario.sdk.internal.onecmt

import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager
import com.talvario.mobilesdk.core.api.auth.AuthenticationManager
import com.talvario.mobilesdk.core.api.auth.model.AuthenticationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.sensing.IdProvider
import app.sensing.SessionInfo

internal class SensorEngineIdProviderImpl(
    private val authenticationManager: AuthenticationManager,
    private val appInfoManager: AppInfoManager
): IdProvider {

    override suspend fun installId(): String {
        return appInfoManager.installId()
    }

    /**
     * A new mapped flow is built on each read. It emits null whenever the state is not LoggedIn.
     */
    override val sessionInfo: Flow<SessionInfo?>
        get() = authenticationManager.state.map { toSessionInfo(it) }

    private suspend fun toSessionInfo(state: AuthenticationState): SessionInfo? {
        if (state !is AuthenticationState.LoggedIn) {
            return null
        }

        // Pairs the device id from app info with the logged-in user's id; this is looked up again
        // for every state change.
        return SessionInfo(appInfoManager.deviceId(), state.userId)
    }
}
