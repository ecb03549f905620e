package app.sensing;

/**
 * Exposes a flow; whether it is hot or cold depends on the implementation.
 */
public interface FlowProvider {
    kotlinx.coroutines.flow.y_2 getFlow();
}
