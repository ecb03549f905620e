/*
 * Static setters that write a VideoDownloadService's notifier and dManager fields directly, so
 * those fields cannot be private; each call replaces the earlier value unchecked.
 */
package com.talvario.gemini.download.service;

import com.talvario.gemini.download.io.VideoExportStatusNotifier;

import androidx.media3.exoplayer.offline.DownloadManager;

public abstract class VideoDownloadService_MembersInjector {
  public static void injectNotifier(VideoDownloadService instance, VideoExportStatusNotifier notifier) {
    instance.notifier = notifier;
  }

  public static void injectDManager(VideoDownloadService instance, DownloadManager dManager) {
    instance.dManager = dManager;
  }
}
