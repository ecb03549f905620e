package com.talvario.gemini.ui.installation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.talvario.gemini.OnboardingBaseFragment;

import dagger.hilt.android.internal.managers.g_2;

import sa.a_2;

import xa.c_2;
import xa.d_2;
import xa.e_2;

/** Base class that wraps the context and injects OnboardingLivePreviewFragment once it is attached. */
public abstract class HiltOnboardingLivePreviewFragment extends OnboardingBaseFragment {
  /**
   * Built once by attachContext and never reset, so it keeps the first context it wrapped.
   */
  private ContextWrapper componentContext;

  private boolean disableGetContext;

  /**
   * Both h2 and i2 call inject(), so this flag stops a second injection.
   */
  private boolean injected9 = false;

  /**
   * Only the first call builds the wrapper; later calls change nothing.
   */
  private void attachContext() {
    if (componentContext == null) {
      componentContext = g_2.b(super.n1(), this);
      disableGetContext = a_2.a(super.n1());
    }
  }

  @Override
  protected void inject() {
    if (!injected9) {
      injected9 = true;
      ((OnboardingLivePreviewInjector) ((c_2) e_2.a(this)).generatedComponent()).inject((OnboardingLivePreviewFragment) e_2.a(this));
    }
  }

  @Override
  public void h2(Activity activity) {
    super.h2(activity);
    ContextWrapper wrappedContext = componentContext;
    // Passes only before the first wrap, or when g_2.d of the existing wrapper is this same
    // activity.
    d_2.d(wrappedContext == null || g_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    attachContext();
    inject();
  }

  @Override
  public void i2(Context context) {
    super.i2(context);
    attachContext();
    inject();
  }

  @Override
  public Context n1() {
    // Returns null before attachment unless disableGetContext was set, so no wrapper is built
    // around a null context.
    if (super.n1() == null && !disableGetContext) {
      return null;
    }
    attachContext();
    return componentContext;
  }

  @Override
  public LayoutInflater u2(Bundle savedInstanceState) {
    LayoutInflater inflater = super.u2(savedInstanceState);
    // Inflated views receive the context from g_2.c rather than the inflater's own one.
    return inflater.cloneInContext(g_2.c(inflater, this));
  }
}
