/*
 * Single suspend-style process call taking a list and a Kotlin continuation.
 */
package app.sensing;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface BatchProcessorB {
  Object process(List items, Continuation continuation);
}
