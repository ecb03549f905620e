/*
 * Supplies the VideoDownloadRuntimeController, which the module builds without any injected input.
 * The provider check throws NullPointerException if the module returns null.
 */
package com.talvario.gemini.download.di;

import com.talvario.gemini.download.VideoDownloadRuntimeController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideRuntimeControllerFactory implements Factory<VideoDownloadRuntimeController> {
  public static VideoDownloadRuntimeController provideRuntimeController(VideoDownloadModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRuntimeController());
  }
}
