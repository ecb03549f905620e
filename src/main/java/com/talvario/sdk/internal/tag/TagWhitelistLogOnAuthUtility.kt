package com.talvario.sdk.internal.tag

import kotlinx.coroutines.CoroutineScope

/**
 * Writes the tag whitelist into the trip data whenever a user signs in.
 */
interface TagWhitelistLogOnAuthUtility {
    fun runIn(scope: CoroutineScope)
}
