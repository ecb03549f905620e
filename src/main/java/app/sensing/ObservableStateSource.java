/*
 * Exposes display state updates as a Kotlin Flow of AndroidDisplayState.
 */
package app.sensing;

import kotlinx.coroutines.flow.Flow;

public interface ObservableStateSource {
    Flow<AndroidDisplayState> observe();
}
