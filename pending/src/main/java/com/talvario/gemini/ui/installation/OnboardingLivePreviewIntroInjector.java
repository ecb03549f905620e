package com.talvario.gemini.ui.installation;

/**
 * The component returned by generatedComponent() is cast to this type to inject
 * OnboardingLivePreviewIntroFragment.
 */
public interface OnboardingLivePreviewIntroInjector {
  void inject(OnboardingLivePreviewIntroFragment fragment);
}
