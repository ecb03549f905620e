/*
 * The component implements this to fill a VideoDownloadService's injected fields from onCreate.
 */
package com.talvario.gemini.download.service;

public interface VideoDownloadService_GeneratedInjector {
  void injectVideoDownloadService(VideoDownloadService videoDownloadService);
}
