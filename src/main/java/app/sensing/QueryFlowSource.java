package app.sensing;

import android.content.Intent;
import kotlinx.coroutines.flow.Flow;

/**
 * Returns a Flow flow for the given names. Any number of names may be passed, including none.
 */
public interface QueryFlowSource {
  Flow<Intent> observeByNames(final String... names);
}
