/*
 * One suspending run call whose outcome comes back through the Continuation.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface SensorRecorderRunner {

  Object run(Continuation continuation);
}
