package app.sensing;

import kotlinx.coroutines.flow.Flow;

/**
 * Supplies a Kotlin Flow of Long values through getFlow().
 */
public interface FlowSource {
  Flow<Long> getFlow();
}
