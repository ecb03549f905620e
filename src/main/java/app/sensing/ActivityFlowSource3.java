/*
 * Supplies flows of integers, either from a given long onward or in full.
 */
package app.sensing;

import kotlinx.coroutines.flow.Flow;

public interface ActivityFlowSource3 {

    Flow<Integer> observeSince(long outpoint);

    Flow<Integer> observeAll();
}
