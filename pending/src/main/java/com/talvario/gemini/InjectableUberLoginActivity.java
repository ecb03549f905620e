package com.talvario.gemini;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Injects UberLoginActivity once a context becomes available.
 */
public abstract class InjectableUberLoginActivity extends BaseActivity
    implements xa.c_2 {
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  InjectableUberLoginActivity() {
    registerOnContextAvailableListener();
  }

  private void registerOnContextAvailableListener() {
    y(new b.b_2() {
      @Override
      public void a(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking on a volatile field, so concurrent callers get one shared manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    // The flag keeps injection to once per activity, even if the listener fires again.
    if (!injected) {
      injected = true;
      ((UberLoginInjector) generatedComponent()).injectUberLoginActivity((UberLoginActivity) xa.e_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return va.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }
}
