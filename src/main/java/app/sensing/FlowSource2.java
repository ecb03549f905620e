package app.sensing;

import kotlinx.coroutines.flow.StateFlow;

public interface FlowSource2 {
    /**
     * Single accessor for this source's flow value.
     */
    StateFlow getFlow();
}
