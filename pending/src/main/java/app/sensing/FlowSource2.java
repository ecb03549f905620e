package app.sensing;

public interface FlowSource2 {
    /**
     * Single accessor for this source's flow value.
     */
    kotlinx.coroutines.flow.m0_2 getFlow();
}
