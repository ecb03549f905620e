package app.sensing;

import kotlinx.coroutines.flow.Flow;

/**
 * Each method takes one filter argument and returns a Flow value.
 */
public interface LocationDao {
  Flow observeActive(boolean active);

  Flow observeSince(long since);

  Flow observeUntil(long until);
}
