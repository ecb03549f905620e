/*
 * Watches the authentication state and broadcasts the logged-in short user id, or 0, through
 * BroadcastSender each time it changes after the first emitted state. Collection runs in the scope
 * passed to runIn and stops when that scope is cancelled.
 */
package com.talvario.sdk.internal.user

import com.talvario.mobilesdk.core.api.auth.AuthenticationManager
import com.talvario.mobilesdk.core.api.auth.model.AuthenticationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class OneCmtAuthStateChangeNotifierImpl(
    private val authenticationManager: AuthenticationManager,
    private val broadcastSender: BroadcastSender
) : OneCmtAuthStateChangeNotifier {

    override fun runIn(scope: CoroutineScope) {
        authenticationManager
            .state
            // skip the current state, only changes are broadcast
            .drop(1)
            .map {
                // Every state other than LoggedIn maps to 0, so distinctUntilChanged then drops
                // changes that keep the same id, such as two logged-out states in a row.
                when (it) {
                    is AuthenticationState.LoggedIn -> it.shortUserId
                    else -> 0L
                }
            }
            .distinctUntilChanged()
            .onEach { broadcastSender.sendAuthStateChanged(it) }
            .launchIn(scope)
    }
}
