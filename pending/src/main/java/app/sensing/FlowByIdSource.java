package app.sensing;

import kotlinx.coroutines.flow.g_2;

/**
 * Returns a g_2 from kotlinx.coroutines.flow keyed by the given id.
 */
public interface FlowByIdSource {
  g_2 observeById(long id);
}
