package com.talvario.gemini.ui.installation;

/**
 * The component returned by generatedComponent() is cast to this type to inject
 * CameraSettingsFragment.
 */
public interface CameraSettingsInjector {
  void inject(CameraSettingsFragment fragment);
}
