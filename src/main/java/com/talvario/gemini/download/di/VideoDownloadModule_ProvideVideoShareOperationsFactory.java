/*
 * Obtains VideoExportShareOperations from the module using only a Context. The module's result is
 * returned after Dagger's null check, which throws NullPointerException on null.
 */
package com.talvario.gemini.download.di;

import android.content.Context;

import com.talvario.gemini.download.io.VideoExportShareOperations;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideVideoShareOperationsFactory implements Factory<VideoExportShareOperations> {
  public static VideoExportShareOperations provideVideoShareOperations(VideoDownloadModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideVideoShareOperations(context));
  }
}
