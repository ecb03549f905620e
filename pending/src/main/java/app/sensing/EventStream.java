package app.sensing;

import app.sdk.StreamEvent;

/**
 * Publishes StreamEvents and exposes the events() stream to readers.
 */
public interface EventStream {
    kotlinx.coroutines.flow.m0_2 events();
    void publish(StreamEvent event);
}
