package com.talvario.gemini.ui.installation;

/**
 * The component returned by generatedComponent() is cast to this type to inject
 * OnboardingLivePreviewFragment.
 */
public interface OnboardingLivePreviewInjector {
  void inject(OnboardingLivePreviewFragment fragment);
}
