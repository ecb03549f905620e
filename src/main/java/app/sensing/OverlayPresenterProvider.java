/*
 * Dagger factory that builds a ScreenStateFlow from a QueryFlowSource, a WindowManager and a
 * CoroutineScope on each get() call.
 */
package app.sensing;

import android.view.WindowManager;
import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class OverlayPresenterProvider implements Factory {
  public final Provider queryFlowProvider;

  public final Provider windowManagerProvider;

  public final Provider appScopeProvider;

  /**
   * The second argument must be a WindowManagerProvider although it is stored as a plain Provider,
   * and get() casts its result to WindowManager.
   */
  public OverlayPresenterProvider(Provider queryFlowProvider,
      WindowManagerProvider windowManagerProvider,
      Provider appScopeProvider) {
    this.queryFlowProvider = queryFlowProvider;
    this.windowManagerProvider = windowManagerProvider;
    this.appScopeProvider = appScopeProvider;
  }

  @Override
  public final Object get() {
    return new ScreenStateFlow((QueryFlowSource) queryFlowProvider.get(), (WindowManager) windowManagerProvider.get(), (CoroutineScope) appScopeProvider.get());
  }

}
