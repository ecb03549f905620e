package app.sensing;

import kotlinx.coroutines.flow.Flow;

/**
 * Returns a Flow flow for the given names. Any number of names may be passed, including none.
 */
public interface QueryFlowSource {
  Flow observeByNames(final String... names);
}
