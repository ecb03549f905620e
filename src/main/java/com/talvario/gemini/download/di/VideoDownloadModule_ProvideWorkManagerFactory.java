/*
 * Gets the WorkManager from the module for a Context. The scheduler provider takes this
 * WorkManager, and a null return fails the provider check.
 */
package com.talvario.gemini.download.di;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideWorkManagerFactory implements Factory<WorkManager> {
  public static WorkManager provideWorkManager(VideoDownloadModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideWorkManager(context));
  }
}
