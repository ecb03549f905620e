package app.sensing;

/**
 * A single method that hands out a flow.
 */
public interface FlowSource {
  kotlinx.coroutines.flow.g_2 flow();
}
