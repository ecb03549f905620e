/*
 * Hilt entry point installed in the fragment component; HiltLivePreviewIntroFragment calls its
 * inject with a LivePreviewIntroFragment.
 */
package com.talvario.gemini.ui.livepreview;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface LivePreviewIntroFragmentInjector {
  void inject(LivePreviewIntroFragment hiltViewModels);
}
