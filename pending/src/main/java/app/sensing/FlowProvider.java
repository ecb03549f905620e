package app.sensing;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Exposes a flow of events.
 */
public interface FlowProvider {
    StateFlow flowOfEvents();
}
