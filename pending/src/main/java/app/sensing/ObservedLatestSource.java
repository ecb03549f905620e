package app.sensing;

import kotlinx.coroutines.flow.g_2;

/**
 * Returns a g_2 from kotlinx.coroutines.flow for the given source number.
 */
public interface ObservedLatestSource {
  g_2 observeLatest(int source);
}
