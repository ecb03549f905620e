/*
 * Starts a coroutine in the given scope that watches authentication state and asks the whitelist
 * manager to record the whitelist each time a new positive short user id appears.
 */
package com.talvario.sdk.internal.tag

import com.talvario.mobilesdk.core.api.auth.AuthenticationManager
import com.talvario.mobilesdk.core.api.auth.model.AuthenticationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class TagWhitelistLogOnAuthUtilityImpl(
    private val authenticationManager: AuthenticationManager,
    val tagWhiteListManager: TagWhitelistManager
) : TagWhitelistLogOnAuthUtility {

    override fun runIn(scope: CoroutineScope) {
        scope.launch {
            // Logged-out states map to 0 and are filtered out, so a logout then re-login of the
            // same user logs again.
            authenticationManager.state
                .map { state -> (state as? AuthenticationState.LoggedIn)?.shortUserId ?: 0L }
                .distinctUntilChanged()
                .filter { it > 0 }
                .collect {
                    //to add a tuple to the ticks
                    tagWhiteListManager.logWhiteListToTicks()
                }

        }
    }

}
