package com.talvario.sdk.internal.datareset

import kotlinx.coroutines.CoroutineScope

/**
 * Clears the signed-out user's data whenever the user signs out.
 */
interface LogoutDataReset {
    fun runIn(scope: CoroutineScope)
}
