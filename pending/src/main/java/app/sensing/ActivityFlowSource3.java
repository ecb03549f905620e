package app.sensing;

public interface ActivityFlowSource3 {

    /**
     * Flow that starts from the given outpoint; observeAll has no starting bound.
     */
    kotlinx.coroutines.flow.g_2 observeSince(long outpoint);

    kotlinx.coroutines.flow.g_2 observeAll();
}
