package app.sensing;

import kotlinx.coroutines.flow.Flow;

/**
 * Returns a Flow from kotlinx.coroutines.flow for the given source number.
 */
public interface ObservedLatestSource {
  Flow<? extends SampleStats> observeLatest(int source);
}
