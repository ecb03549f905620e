/*
 * Base class for OnboardingLivePreviewFragment. On h2 or i2 it wraps the current context with
 * FragmentComponentManager and injects the fragment through OnboardingLivePreviewInjector. The
 * wrapper, the FragmentGetContextFix flag and the injection are each set up once and reused. n1
 * exposes the cached wrapper, and u2 gives inflated views a freshly wrapped inflater context.
 */
package com.talvario.gemini.ui.installation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.talvario.gemini.OnboardingBaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/** Base class that wraps the context and injects OnboardingLivePreviewFragment once it is attached. */
public abstract class HiltOnboardingLivePreviewFragment extends OnboardingBaseFragment {
  private ContextWrapper componentContext;

  /**
   * Captured once, together with componentContext, from FragmentGetContextFix for super.n1(). n1
   * consults it only when super.n1() is null.
   */
  private boolean disableGetContext;

  private boolean injected9 = false;

  private void attachContext() {
    // Both fields are assigned only on the first call, so a later change in super.n1() does not
    // rebuild the wrapper.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.n1(), this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.n1());
    }
  }

  @Override
  protected void inject() {
    if (!injected9) {
      // Marked before the cast chain runs, so repeated calls from h2 and i2 reach the component at
      // most once.
      injected9 = true;
      ((OnboardingLivePreviewInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((OnboardingLivePreviewFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void h2(Activity activity) {
    super.h2(activity);
    ContextWrapper wrappedContext = componentContext;
    // Passes only before the first wrap, or when FragmentComponentManager.findActivity of the existing wrapper is this same
    // activity.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
    // Returns null only while super.n1() is null and the flag is false, which includes every call
    // before attachContext has run. Otherwise it wraps if needed and returns componentContext.
    if (super.n1() == null && !disableGetContext) {
      return null;
    }
    attachContext();
    return componentContext;
  }

  @Override
  public LayoutInflater u2(Bundle savedInstanceState) {
    LayoutInflater inflater = super.u2(savedInstanceState);
    // Inflated views receive the context from FragmentComponentManager.createContextWrapper rather than the inflater's own one.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
