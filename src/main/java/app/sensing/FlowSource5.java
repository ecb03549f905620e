/*
 * Supplies a flow of OsAudioState values starting from a given long.
 */
package app.sensing;

import kotlinx.coroutines.flow.Flow;

public interface FlowSource5 {

    Flow<OsAudioState> observeSince(long outpoint);
}
