package app.sensing;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.b_2;
import kotlinx.coroutines.h_2;

public abstract class SuspendHelper {
  public static final Object withDispatcher(
      final Object tag,
      final DispatcherProvider dispatchers,
      final xb.l block,
      final Continuation completion) {
    Object result = h_2.g(dispatchers.getDefaultDispatcher(),
            new ErrorLoggingCoroutine(block, tag, null), completion);
    // A result equal to b_2.e() is passed back unchanged. Any other result is replaced with Unit.
    return (result == b_2.e()) ? result : Unit.a;
  }
}
