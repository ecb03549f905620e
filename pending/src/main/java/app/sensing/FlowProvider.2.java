package app.sensing;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Exposes a flow; whether it is hot or cold depends on the implementation.
 */
public interface FlowProvider {
    MutableStateFlow getFlow();
}
