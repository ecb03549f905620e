/*
 * One suspending await() in Java form: a Continuation goes in and an Object result comes out.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface UploadGate {
    Object await(Continuation continuation);
}
