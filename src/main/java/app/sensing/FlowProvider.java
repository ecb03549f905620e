/*
 * Exposes one boolean state both as a read-only StateFlow and as a MutableStateFlow.
 */
package app.sensing;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public interface FlowProvider {
    StateFlow<Boolean> flowOfEvents();

    MutableStateFlow<Boolean> getFlow();
}
