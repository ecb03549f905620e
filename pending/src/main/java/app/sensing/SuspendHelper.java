package app.sensing;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.functions.Function1;

public abstract class SuspendHelper {
  public static final Object withDispatcher(
      final Object tag,
      final DispatcherProvider dispatchers,
      final Function1 block,
      final Continuation completion) {
    Object result = BuildersKt.withContext(dispatchers.getDefaultDispatcher(),
            new ErrorLoggingCoroutine(block, tag, null), completion);
    // A result equal to IntrinsicsKt.getCOROUTINE_SUSPENDED() is passed back unchanged. Any other result is replaced with Unit.
    return (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? result : Unit.INSTANCE;
  }
}
