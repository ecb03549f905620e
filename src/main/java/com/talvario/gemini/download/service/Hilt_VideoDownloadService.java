/*
 * Base for VideoDownloadService that lazily builds one ServiceComponentManager and uses its
 * component to inject the service's fields in onCreate, before DownloadService.onCreate runs.
 * componentManager() creates the manager on first use and returns that same one afterwards, and
 * generatedComponent() delegates to it.
 */
package com.talvario.gemini.download.service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import androidx.media3.exoplayer.offline.DownloadService;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_VideoDownloadService extends DownloadService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_VideoDownloadService(int notificationId, long notificationUpdateInterval, String channelId,
      int channelNameResId, int channelDescriptionResId) {
    super(notificationId, notificationUpdateInterval, channelId, channelNameResId, channelDescriptionResId);
  }

  public final ServiceComponentManager componentManager() {
    // Double-checked locking on a volatile field, so concurrent first calls still create only one
    // manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    // The flag is set before injecting, so a second call, even one made during injection, does
    // nothing; unlike componentManager(), there is no lock here.
    if (!injected) {
      injected = true;
      ((VideoDownloadService_GeneratedInjector) generatedComponent()).injectVideoDownloadService((VideoDownloadService) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
      inject();
      super.onCreate();
  }
}
