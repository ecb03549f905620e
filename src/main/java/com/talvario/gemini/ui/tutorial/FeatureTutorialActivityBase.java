/*
 * Base activity that wires Hilt injection into the tutorial screen. The constructor registers a
 * context-available listener, and when that listener fires, injectActivity casts the activity
 * component to NewFeatureTutorialsActivityInjector and injects this activity as a
 * NewFeatureTutorialsActivity. The component manager behind generatedComponent is built lazily on
 * first use. The default ViewModel factory is wrapped so that Hilt view models resolve from this
 * same activity.
 */
package com.talvario.gemini.ui.tutorial;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.talvario.gemini.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class FeatureTutorialActivityBase extends BaseActivity implements
    GeneratedComponentManagerHolder {
  /**
   * Volatile so that the double-checked read in componentManager sees a fully built manager from
   * any thread.
   */
  private volatile ActivityComponentManager hiltComponentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  FeatureTutorialActivityBase() {
    super();
    registerInjectionCallback();
  }

  private void registerInjectionCallback() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (hiltComponentManager == null) {
      synchronized (componentManagerLock) {
        if (hiltComponentManager == null) {
          hiltComponentManager = createComponentManager();
        }
      }
    }
    return hiltComponentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    // Repeated calls inject only once, because the flag is set before the injection happens.
    if (!injected) {
      injected = true;
      ((NewFeatureTutorialsActivityInjector) generatedComponent()).injectActivity(((NewFeatureTutorialsActivity) UnsafeCasts.unsafeCast(this)));
    }
  }
}
