package app.sensing;

public interface ChannelFlowSource3 {

    /**
     * Each call wraps the given channel in a ChannelEventStream.
     */
    ChannelEventStream toFlow(kotlinx.coroutines.channels.p_2 channel);
}
