package app.sensing;

public interface FlowHolder {
    /**
     * Exposes one kotlinx.coroutines flow object through getFlow.
     */
    kotlinx.coroutines.flow.g_2 getFlow();
}
