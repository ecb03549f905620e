/*
 * Exposes a StateFlow of T for callers to observe or read.
 */
package app.sensing;

import kotlinx.coroutines.flow.StateFlow;

public interface FlowSource2<T> {
    StateFlow<T> getFlow();
}
