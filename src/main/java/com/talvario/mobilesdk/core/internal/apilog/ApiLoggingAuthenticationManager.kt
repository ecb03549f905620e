/*
 * Wraps an AuthenticationManager so that each call and each emitted state is logged with personal
 * data masked first. Each call is forwarded to the delegate inside traceSuspendCall. The logger
 * receives only the masked argument strings, while the delegate receives the real identifier and
 * pin. The state flow is traced and then shared in the supplied scope, so all collectors share one
 * upstream collection.
 */
package com.talvario.mobilesdk.core.internal.apilog

import com.talvario.mobilesdk.core.api.auth.AuthenticationManager
import com.talvario.mobilesdk.core.api.auth.model.AuthenticationState
import com.talvario.mobilesdk.core.api.auth.model.UserIdentifier
import com.talvario.mobilesdk.core.internal.Logger
import com.talvario.mobilesdk.core.internal.StringCipher
import com.talvario.mobilesdk.core.internal.redactWithHashedPrefix
import com.talvario.mobilesdk.core.internal.redactWithHashedPrefixOrInput
import com.talvario.mobilesdk.core.internal.redactWithPrefix
import com.talvario.mobilesdk.core.internal.redactWithSuffix
import com.talvario.mobilesdk.core.tminternal.apilog.traceFlow
import com.talvario.mobilesdk.core.tminternal.apilog.traceSuspendCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

internal class ApiLoggingAuthenticationManager(
    private val delegate: AuthenticationManager,
    private val apiLogger: Logger,
    private val piiRedacter: StringCipher,
    scope: CoroutineScope
) : AuthenticationManager {

    /**
     * WhileSubscribed with no timeout starts the upstream on the first collector and stops it when
     * the last one leaves. replay = 1 gives a late collector the latest state at once. Cancelling
     * the scope ends sharing for every collector.
     */
    private val state: SharedFlow<AuthenticationState> =
        delegate.state.traceFlow(
            apiLogger,
            "state",
            transform = ::redactState
        ).shareIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(),
            replay = 1
        )

    override fun getState(): Flow<AuthenticationState> = state

    /**
     * Builds a masked copy only to produce log text. userId is masked, shortUserId is kept and
     * attributes are emptied. The copy's toString is returned, while the flow's elements remain
     * AuthenticationState values.
     */
    private fun redactState(state: AuthenticationState): String {
        return when (state) {
            is AuthenticationState.LoggedIn ->
                AuthenticationState.LoggedIn(
                    userId = state.userId.redactWithPrefix(piiRedacter),
                    shortUserId = state.shortUserId,
                    attributes = emptyMap()
                )

            AuthenticationState.LoggedOut -> AuthenticationState.LoggedOut
        }.toString()
    }

    /**
     * Each identifier kind uses its own masking helper: suffix style for phone numbers, hashed
     * prefix for emails and prefix for account ids. Because this when is an expression without
     * else, a new UserIdentifier subtype will not compile until it gets a branch here.
     */
    private fun redactIdentifier(identifier: UserIdentifier): String {
        return when (identifier) {
            is UserIdentifier.PhoneNumber ->
                UserIdentifier.PhoneNumber(
                    identifier.phoneNumber.redactWithSuffix(piiRedacter)
                )

            is UserIdentifier.Email ->
                UserIdentifier.Email(
                    identifier.email.redactWithHashedPrefix(piiRedacter)
                )

            is UserIdentifier.AccountId ->
                UserIdentifier.AccountId(
                    identifier.accountId.redactWithPrefix(piiRedacter)
                )
        }.toString()
    }

    override suspend fun requestPin(identifier: UserIdentifier) {
        traceSuspendCall(apiLogger, "requestPin", mapOf("userIdentifier" to redactIdentifier(identifier))) {
            delegate.requestPin(identifier)
        }
    }

    override suspend fun login(identifier: UserIdentifier, pin: String) {
        // The map holds only masked text. The raw identifier and pin go solely to the delegate
        // call below.
        val argsAfter = mutableMapOf("userIdentifier" to redactIdentifier(identifier))

        argsAfter["pin"] = pin.redactWithHashedPrefixOrInput(piiRedacter)

        traceSuspendCall(apiLogger, "login", argsAfter) {
            delegate.login(identifier, pin)
        }
    }

    override suspend fun logout() {
        return traceSuspendCall(apiLogger, "logout") {
            delegate.logout()
        }
    }

    override suspend fun refreshSessionId(pin: String) {
        // Masks the pin with the same helper as login, so both calls log pins in the same form.
        val argsAfter = pin.redactWithHashedPrefixOrInput(piiRedacter).let {
            mapOf("pin" to it)
        }
        return traceSuspendCall(apiLogger, "refreshSessionId", argsAfter) {
            delegate.refreshSessionId(pin)
        }
    }
}
