package com.talvario.gemini.ui.installation;

/**
 * The component returned by generatedComponent() is cast to this type to inject
 * ManualLinkingFragment.
 */
public interface ManualLinkingInjector {
  void inject(ManualLinkingFragment fragment);
}
