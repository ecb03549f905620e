/*
 * A collector whose data comes only from values sent into its public channel, which buffers up to
 * 10 elements; its config-based source flow is always empty.
 */
package app.sensing

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.receiveAsFlow

internal class ChannelFlowSource(
    val factory: ClientEventMapper,
) : BaseCollector() {

    val channel: Channel<Any> = Channel(10)

    override fun sourceFlow(config: CollectorConfig): Flow<Any> = emptyFlow()

    override fun combinedFlow(): Flow<Any> = channel.receiveAsFlow()
}
