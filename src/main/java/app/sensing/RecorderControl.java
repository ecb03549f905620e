/*
 * Controls a recorder: start it, start it with given inputs, and observe its state.
 */
package app.sensing;

import kotlinx.coroutines.flow.SharedFlow;

public interface RecorderControl {

    void start();

    void startWith(kotlin.reflect.KClass baseConfigEmitter, ServiceStatus mainRecorderFactory);

    SharedFlow observeState();
}
