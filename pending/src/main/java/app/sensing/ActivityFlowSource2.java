package app.sensing;

/**
 * Single method returning a kotlinx.coroutines.flow.g_2 value on each call.
 */
public interface ActivityFlowSource2 {
  kotlinx.coroutines.flow.g_2 observe();
}
