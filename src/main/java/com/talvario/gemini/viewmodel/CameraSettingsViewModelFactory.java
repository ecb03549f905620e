/*
 * Static factory that builds a CameraSettingsViewModel by passing an AuthRepository and a
 * CoroutineWrapper straight to its constructor.
 */
package com.talvario.gemini.viewmodel;

import com.talvario.gemini.data.repository.AuthRepository;

import coroutine.CoroutineWrapper;

import dagger.internal.Factory;

public abstract class CameraSettingsViewModelFactory implements Factory {
  public static CameraSettingsViewModel createCameraSettingsViewModel(AuthRepository repository,
      CoroutineWrapper coroutineWrapper) {
    return new CameraSettingsViewModel(repository, coroutineWrapper);
  }
}
