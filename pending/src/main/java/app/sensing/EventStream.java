package app.sensing;

import app.sdk.StreamEvent;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Publishes StreamEvents and exposes the events() stream to readers.
 */
public interface EventStream {
    StateFlow events();
    void publish(StreamEvent event);
}
