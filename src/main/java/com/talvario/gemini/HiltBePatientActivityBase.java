/*
 * Gives BePatientActivity its Hilt activity component and injects it once, on the first
 * context-available callback, which the constructor registers. injectActivity gets the component
 * through componentManager() and hands this activity to BePatientListener.onBePatient.
 * getDefaultViewModelProviderFactory sends default view model creation through Hilt's activity
 * factory.
 */
package com.talvario.gemini;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBePatientActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Uses volatile plus double-checked locking on componentLock, so even concurrent first callers
   * create only one ActivityComponentManager.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  HiltBePatientActivityBase() {
    this.registerInjectionCallback();
  }

  private void registerInjectionCallback() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        HiltBePatientActivityBase.this.injectActivity();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed to Hilt's factory as the delegate it falls back on.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
    if (this.componentManager == null) {
      synchronized (this.componentLock) {
        if (this.componentManager == null) {
          this.componentManager = this.createComponentManager();
        }
      }
    }

    return this.componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    if (!this.injected) {
      // The flag keeps a second callback from injecting again; the cast assumes this object is a
      // BePatientActivity and the component implements BePatientListener.
      this.injected = true;
      ((BePatientListener) this.generatedComponent()).onBePatient((BePatientActivity) UnsafeCasts.unsafeCast(this));
    }

  }
}
