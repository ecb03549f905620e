/*
 * For any id, returns a flow that emits nothing and ends only when its collector is cancelled.
 */
package app.sensing

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class TickerFlowFactory : FlowByIdSource {

    override fun observeById(id: Long): Flow<Nothing> = flow {
        awaitCancellation()
    }

}
