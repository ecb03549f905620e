package app.sensing;

/**
 * Each method takes one filter argument and returns a kotlinx.coroutines.flow.g_2 value.
 */
public interface LocationDao {
  kotlinx.coroutines.flow.g_2 observeActive(boolean active);

  kotlinx.coroutines.flow.g_2 observeSince(long since);

  kotlinx.coroutines.flow.g_2 observeUntil(long until);
}
