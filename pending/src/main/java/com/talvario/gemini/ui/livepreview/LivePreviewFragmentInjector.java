package com.talvario.gemini.ui.livepreview;

public interface LivePreviewFragmentInjector {
  /**
   * Called at most once per fragment instance because of the injected12 flag.
   */
  void inject(LivePreviewFragment hiltViewModels);
}
