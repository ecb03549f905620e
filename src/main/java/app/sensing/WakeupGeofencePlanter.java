/*
 * Exposes a Flow and a suspending plant operation that returns through the Continuation.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface WakeupGeofencePlanter {

  Flow getFlow();

  Object plant(Continuation continuation);
}
