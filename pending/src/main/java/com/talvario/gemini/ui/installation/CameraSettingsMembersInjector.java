/*
 * Static setters for CameraSettingsFragment: one stores a CameraPreferences in its repository
 * field, the other a VehicleSettingsHandler in its vsh field.
 */
package com.talvario.gemini.ui.installation;

import com.talvario.gemini.VehicleSettingsHandler;

import t4.CameraPreferences;

public abstract class CameraSettingsMembersInjector {
  public static void injectRepository(CameraSettingsFragment instance,
      CameraPreferences repository) {
    instance.repository = repository;
  }

  public static void injectDependency(CameraSettingsFragment instance,
      VehicleSettingsHandler vsh) {
    instance.vsh = vsh;
  }
}
