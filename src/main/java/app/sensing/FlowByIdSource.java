package app.sensing;

import kotlinx.coroutines.flow.Flow;

/**
 * Returns a Flow from kotlinx.coroutines.flow keyed by the given id.
 */
public interface FlowByIdSource {
  Flow<DeviceState> observeById(long id);
}
