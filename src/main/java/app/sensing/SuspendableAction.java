package app.sensing;

import kotlin.coroutines.Continuation;

/**
 * Continuation-passing signature: returns the result or the coroutine suspension marker.
 */
public interface SuspendableAction {
    Object execute(Continuation continuation);
}
