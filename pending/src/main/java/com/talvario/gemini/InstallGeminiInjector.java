package com.talvario.gemini;

/**
 * Injection target for InstallGeminiActivity, implemented by the component.
 */
public interface InstallGeminiInjector {
     void injectInstallGeminiActivity(com.talvario.gemini.InstallGeminiActivity activity);
}
