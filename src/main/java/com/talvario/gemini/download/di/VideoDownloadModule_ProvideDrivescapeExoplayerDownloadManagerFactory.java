/*
 * Obtains a CMTExoplayerDownloadManager from the module, given a Context and the media3
 * DownloadManager. That type is an input of the cleanup-operations provider in this package, so
 * this provider has to resolve first. A null result throws at once.
 */
package com.talvario.gemini.download.di;

import android.content.Context;

import androidx.media3.exoplayer.offline.DownloadManager;

import com.talvario.gemini.download.io.CMTExoplayerDownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideDrivescapeExoplayerDownloadManagerFactory implements Factory<CMTExoplayerDownloadManager> {
  public static CMTExoplayerDownloadManager provideDrivescapeExoplayerDownloadManager(
      VideoDownloadModule instance, Context context, DownloadManager downloadManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideDrivescapeExoplayerDownloadManager(context, downloadManager));
  }
}
