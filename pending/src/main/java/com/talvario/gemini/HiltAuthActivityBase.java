package com.talvario.gemini;

import android.content.Context;

/**
 * Builds its component manager lazily and injects itself once, from the callback registered with y
 * in the constructor.
 */
public abstract class HiltAuthActivityBase extends BaseActivity implements xa.c_2 {
  private volatile dagger.hilt.android.internal.managers.a_2 componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  HiltAuthActivityBase() {
    this.registerInjectionCallback();
  }

  private void registerInjectionCallback() {
    this.y(new b.b_2() {
      @Override
      public void a(Context context) {
        HiltAuthActivityBase.this.injectActivity();
      }
    });
  }

  @Override
  public androidx.lifecycle.u0_2.b_2 X() {
    return va.a_2.a(this, super.X());
  }

  @Override
  public final Object generatedComponent() {
    return this.getComponentManager().generatedComponent();
  }

  public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
    // Double-checked locking: the volatile field lets threads outside the lock see a fully built
    // manager, and only one is ever created.
    if (this.componentManager == null) {
      synchronized (this.componentLock) {
        if (this.componentManager == null) {
          this.componentManager = this.createComponentManager();
        }
      }
    }

    return this.componentManager;
  }

  protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
    return new dagger.hilt.android.internal.managers.a_2(this);
  }

  protected void injectActivity() {
    // The flag makes repeat callbacks no-ops, so onAuthActivity runs at most once per instance.
    if (!this.injected) {
      this.injected = true;
      ((AuthActivityListener) this.generatedComponent()).onAuthActivity((AuthActivity) xa.e_2.a(this));
    }

  }
}
