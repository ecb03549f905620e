package app.sensing;

public interface FlowSource3 {
    /**
     * Returns the item stream as a kotlinx.coroutines flow object.
     */
    kotlinx.coroutines.flow.g_2 observeItems();
}
