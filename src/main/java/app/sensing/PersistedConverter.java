/*
 * Contract that converts a Persisted record, returning Unit, and persists a DataStoreConfig in
 * suspend style through a Continuation.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.Persisted;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface PersistedConverter {

    Unit convert(Persisted persisted);

    Object persist(DataStoreConfig dataStoreConfig, Continuation continuation);
}
