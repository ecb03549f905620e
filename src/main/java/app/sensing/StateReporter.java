/*
 * Suspending sink for StateData records, with a setEnabled flag whose effect lies with
 * implementers.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData;

import kotlin.coroutines.Continuation;

public interface StateReporter {
    Object reportState(StateData activityEvent, Continuation continuation);
    void setEnabled(boolean enabled);
}
