package app.sensing;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Callers receive the flow object itself and subscribe to it there.
 */
public interface FlowHolder2 {

    StateFlow getFlow();
}
