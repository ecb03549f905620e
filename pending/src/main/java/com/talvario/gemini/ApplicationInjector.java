package com.talvario.gemini;

/**
 * HiltApplicationBase calls this at most once, during onCreate, before super.onCreate.
 */
public interface ApplicationInjector {
  void inject(BlueBellDemoApplication application);
}
