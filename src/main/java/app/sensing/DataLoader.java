/*
 * Loader with one method that takes a Kotlin Continuation, shaped like a suspend function.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface DataLoader {
    Object load(Continuation continuation);
}
