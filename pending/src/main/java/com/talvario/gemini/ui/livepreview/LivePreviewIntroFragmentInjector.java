package com.talvario.gemini.ui.livepreview;

public interface LivePreviewIntroFragmentInjector {
  /**
   * Called at most once per fragment instance because of the injected13 flag.
   */
  void inject(LivePreviewIntroFragment hiltViewModels);
}
