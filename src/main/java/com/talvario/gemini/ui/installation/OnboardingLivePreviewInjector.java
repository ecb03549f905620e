/*
 * Hilt fragment-component entry point that HiltOnboardingLivePreviewFragment.inject casts its
 * generated component to in order to inject the fragment.
 */
package com.talvario.gemini.ui.installation;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface OnboardingLivePreviewInjector {
  void inject(OnboardingLivePreviewFragment fragment);
}
