package app.sensing;

/**
 * Implemented by sources that hand out their state through observe().
 */
public interface ObservableStateSource {
    kotlinx.coroutines.flow.g_2 observe();
}
