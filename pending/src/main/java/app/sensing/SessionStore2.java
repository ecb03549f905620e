package app.sensing;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * These are Kotlin suspend functions seen from Java, so each one ends with a Continuation.
 */
public interface SessionStore2 {
  Object load(Continuation continuation);

  Object save(UploadSession session, Continuation continuation);

  Object update(Function2 block, Continuation continuation);
}
