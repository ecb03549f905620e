/*
 * Exposes a kotlinx.coroutines Flow, with no element type, through a single getter.
 */
package app.sensing;

import kotlinx.coroutines.flow.Flow;

public interface FlowHolder {
    Flow getFlow();
}
