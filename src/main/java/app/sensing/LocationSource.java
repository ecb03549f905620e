/*
 * Exposes a shared flow and a state that can be read and set.
 */
package app.sensing;

import kotlinx.coroutines.flow.SharedFlow;

public interface LocationSource {

  SharedFlow getFlow();

  ConfiguredState getState();

  void setState(StateBase sdkState);
}
