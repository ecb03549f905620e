package app.sensing;

/**
 * State is read through observeState() and written by applying transitions.
 */
public interface StateSource {
    kotlinx.coroutines.flow.g_2 observeState();
    void applyState(StateTransition write);
}
