/*
 * Hilt fragment-component entry point. HiltOnboardingLivePreviewIntroFragment.inject casts its
 * generated component to this interface and hands itself over.
 */
package com.talvario.gemini.ui.installation;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface OnboardingLivePreviewIntroInjector {
  void inject(OnboardingLivePreviewIntroFragment fragment);
}
