/*
 * Exposes a StateFlow that holds the current map of values keyed by strings.
 */
package app.sensing;

import java.util.Map;
import kotlinx.coroutines.flow.StateFlow;

public interface FlowHolder2 {

    StateFlow<Map<String, Object>> getFlow();
}
