package app.sensing;

import kotlinx.coroutines.flow.c0_2;

public interface LocationSource {

  c0_2 getFlow();

  /**
   * getState returns a ConfiguredState, while setState accepts any StateBase.
   */
  ConfiguredState getState();

  void setState(StateBase sdkState);
}
