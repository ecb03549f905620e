/*
 * Pairs a Flow of StateTransition values with a method that applies one.
 */
package app.sensing;

import kotlinx.coroutines.flow.Flow;

public interface StateSource {
    Flow<StateTransition> observeState();
    void applyState(StateTransition write);
}
