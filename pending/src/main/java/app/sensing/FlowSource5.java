package app.sensing;

public interface FlowSource5 {

    /**
     * Flow that starts from the given outpoint.
     */
    kotlinx.coroutines.flow.g_2 observeSince(long outpoint);
}
