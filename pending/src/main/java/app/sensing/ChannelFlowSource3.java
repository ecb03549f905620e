/*
 * Declares a single conversion that wraps a coroutine producer channel as a ChannelEventStream.
 */
package app.sensing;

import kotlinx.coroutines.channels.ProducerScope;

public interface ChannelFlowSource3 {

    ChannelEventStream toFlow(ProducerScope channel);
}
