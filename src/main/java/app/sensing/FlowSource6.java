/*
 * Supplies a default flow, plus flows that depend on given AbstractSettings.
 */
package app.sensing;

import kotlinx.coroutines.flow.Flow;

public interface FlowSource6 {

    Flow getFlow();

    Flow getFlowFor(AbstractSettings abstractSettings);

    Flow observeFlow(AbstractSettings abstractSettings);
}
