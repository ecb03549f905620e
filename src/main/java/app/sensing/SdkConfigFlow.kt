/*
 * Shares the SDK configuration flow as a StateFlow that starts collecting at once in the given
 * scope.
 */
package app.sensing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

internal class SdkConfigFlow(
    scope: CoroutineScope,
    sdkConfiguration: SdkConfiguration
) : FlowHolder2 {

    /**
     * Holds an empty map until the first configuration arrives.
     */
    private val flow = sdkConfiguration.configFlow().stateIn(scope, SharingStarted.Eagerly, emptyMap())

    override fun getFlow() = flow
}
