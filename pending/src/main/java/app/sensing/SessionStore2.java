package app.sensing;

import kotlin.coroutines.Continuation;

/**
 * These are Kotlin suspend functions seen from Java, so each one ends with a Continuation.
 */
public interface SessionStore2 {
  Object load(Continuation continuation);

  Object save(UploadSession session, Continuation continuation);

  Object update(xb.p_2 block, Continuation continuation);
}
