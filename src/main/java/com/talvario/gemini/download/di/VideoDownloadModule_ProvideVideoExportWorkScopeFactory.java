/*
 * Supplies a CoroutineScope that the module builds without inputs. The manager-implementation
 * provider and the notifier provider both take a CoroutineScope, and a null return throws.
 */
package com.talvario.gemini.download.di;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideVideoExportWorkScopeFactory implements Factory<CoroutineScope> {
  public static CoroutineScope provideVideoExportWorkScope(VideoDownloadModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideVideoExportWorkScope());
  }
}
