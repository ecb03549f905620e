package com.talvario.sdk.security

import com.talvario.mobilesdk.core.api.auth.AuthenticationManager
import com.talvario.mobilesdk.core.api.auth.model.AuthenticationState
import com.talvario.sdk.internal.util.currentValue
import com.talvario.sdk.util.Dispatchers
import com.talvario.sdk.util.defaultPolicy
import com.talvario.sdk.util.observe
import io.reactivex.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The signed-in user's ids and session, read from the SDK core's authentication state. Signed out,
 * the user id is 0 and the session id null.
 */
class OneCmtSecretsProvider(
    private val manager: AuthenticationManager,
    private val scope: CoroutineScope,
    private val dispatchers: Dispatchers,
) : SecretsProvider {

    private val state by currentValue(manager.state, scope)

    override fun getUserID(): Long = (state as? AuthenticationState.LoggedIn)?.shortUserId ?: 0L

    override fun getSessionId(): String? = (state as? AuthenticationState.LoggedIn)?.sessionId()

    /**
     * The core keeps no separate user secret; the session stands for it.
     */
    override fun getUserSecret(): String? = getSessionId()

    /**
     * The observer gets the current user id, then each change of it (0 after a sign-out).
     */
    override fun subscribe(observer: Observer<*>) {
        @Suppress("UNCHECKED_CAST")
        scope.observe(
            observer as Observer<Long>,
            dispatchers,
            defaultPolicy(),
            manager.state
                .map { (it as? AuthenticationState.LoggedIn)?.shortUserId ?: 0L }
                .distinctUntilChanged(),
        )
    }
}
