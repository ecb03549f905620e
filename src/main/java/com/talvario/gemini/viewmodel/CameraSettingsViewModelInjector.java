/*
 * Static injectors that assign CameraPreferences and SharedPreferences into a
 * CameraSettingsViewModel's fields after construction, before those fields are read.
 */
package com.talvario.gemini.viewmodel;

import android.content.SharedPreferences;

import preferences.CameraPreferences;

public abstract class CameraSettingsViewModelInjector {
  public static void injectRepository(CameraSettingsViewModel viewModel, CameraPreferences repo) {
    viewModel.cameraPreferences = repo;
  }

  public static void injectPreferences(CameraSettingsViewModel viewModel, SharedPreferences prefs) {
    viewModel.sharedPreferences = prefs;
  }
}
