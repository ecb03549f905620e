package app.sensing;

import kotlinx.coroutines.flow.Flow;

/**
 * Single method returning a Flow value on each call.
 */
public interface ActivityFlowSource2 {
  Flow observe();
}
