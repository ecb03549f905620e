package app.sensing;

import kotlinx.coroutines.flow.g_2;

/**
 * Returns a g_2 flow for the given names. Any number of names may be passed, including none.
 */
public interface QueryFlowSource {
  g_2 observeByNames(final String... names);
}
