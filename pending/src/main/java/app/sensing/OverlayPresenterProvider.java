package app.sensing;

import android.view.WindowManager;

public final class OverlayPresenterProvider implements ya.c_2 {
  public final nb.a_2 queryFlowProvider;

  public final nb.a_2 windowManagerProvider;

  public final nb.a_2 appScopeProvider;

  public OverlayPresenterProvider(nb.a_2 queryFlowProvider,
      WindowManagerProvider windowManagerProvider,
      nb.a_2 appScopeProvider) {
    this.queryFlowProvider = queryFlowProvider;
    this.windowManagerProvider = windowManagerProvider;
    this.appScopeProvider = appScopeProvider;
  }

  @Override
  public final Object get() {
    // Each get() creates a new ScreenStateFlow; windowManagerProvider must yield an android
    // WindowManager or the cast throws.
    return new ScreenStateFlow((QueryFlowSource) queryFlowProvider.get(), (WindowManager) windowManagerProvider.get(), (kotlinx.coroutines.j0_2) appScopeProvider.get());
  }

}
