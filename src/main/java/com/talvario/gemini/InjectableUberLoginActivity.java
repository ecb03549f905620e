/*
 * Base activity that builds its Hilt ActivityComponentManager lazily and uses it to inject an
 * UberLoginActivity. The constructor passes y a listener whose onContextAvailable calls
 * injectActivity. The default ViewModel factory is wrapped by Hilt's activity factory.
 */
package com.talvario.gemini;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableUberLoginActivity extends BaseActivity
    implements GeneratedComponentManagerHolder {
  /**
   * Volatile together with the lock below gives double-checked creation: only one manager is
   * built, and any thread that reads a non-null value sees it fully constructed.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  InjectableUberLoginActivity() {
    registerOnContextAvailableListener();
  }

  private void registerOnContextAvailableListener() {
    y(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public final ActivityComponentManager componentManager() {
    return getComponentManager();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    // The flag limits injection to the first call even if the listener fires again; the cast
    // requires this to be an UberLoginActivity, so any other subclass fails here.
    if (!injected) {
      injected = true;
      ((UberLoginInjector) generatedComponent()).injectUberLoginActivity((UberLoginActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
