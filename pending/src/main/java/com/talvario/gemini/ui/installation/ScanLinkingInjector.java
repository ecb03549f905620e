package com.talvario.gemini.ui.installation;

/**
 * The component returned by generatedComponent() is cast to this type to inject
 * ScanLinkingFragment.
 */
public interface ScanLinkingInjector {
  void inject(ScanLinkingFragment fragment);
}
