package app.sensing;

/**
 * Callers receive the flow object itself and subscribe to it there.
 */
public interface FlowHolder2 {

    kotlinx.coroutines.flow.m0_2 getFlow();
}
