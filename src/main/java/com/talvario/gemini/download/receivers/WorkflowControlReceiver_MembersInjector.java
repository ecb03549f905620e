/*
 * Static setters that write a WorkflowControlReceiver's runtimeController and
 * videoDownloadAnalytics fields directly, so those fields cannot be private; each call overwrites
 * any earlier value without checks.
 */
package com.talvario.gemini.download.receivers;

import com.talvario.gemini.download.VideoDownloadRuntimeController;
import com.talvario.gemini.download.analytics.VideoDownloadAnalytics;

public abstract class WorkflowControlReceiver_MembersInjector {
  public static void injectRuntimeController(WorkflowControlReceiver instance,
      VideoDownloadRuntimeController runtimeController) {
    instance.runtimeController = runtimeController;
  }

  public static void injectVideoDownloadAnalytics(WorkflowControlReceiver instance,
      VideoDownloadAnalytics videoDownloadAnalytics) {
    instance.videoDownloadAnalytics = videoDownloadAnalytics;
  }
}
