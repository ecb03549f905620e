package app.sensing;

/**
 * Exposes a flow of events.
 */
public interface FlowProvider {
    kotlinx.coroutines.flow.m0_2 flowOfEvents();
}
