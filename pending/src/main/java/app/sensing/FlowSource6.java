package app.sensing;

/**
 * Two overloads take settings. This interface does not say how their flows differ.
 */
public interface FlowSource6 {

    kotlinx.coroutines.flow.g_2 getFlow();

    kotlinx.coroutines.flow.g_2 getFlowFor(AbstractSettings abstractSettings);

    kotlinx.coroutines.flow.g_2 observeFlow(AbstractSettings abstractSettings);
}
