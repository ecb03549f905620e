/*
 * Hilt base for LivePreviewFragment that swaps the fragment's context for a component-aware
 * ContextWrapper and injects the fragment once. h2 (given an Activity) and i2 (given a Context)
 * each call attachContext and then inject, so whichever runs first builds the wrapper and injects,
 * and the other finds both already done. n1 returns the cached wrapper, while u2 clones the
 * inflater onto a fresh wrapper.
 */
package com.talvario.gemini.ui.livepreview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.talvario.gemini.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltLivePreviewFragment extends BaseFragment {
  private ContextWrapper componentContext;

  private boolean contextFixEnabled;

  private void attachContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.n1(), this);
      contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.n1());
    }
  }

  @Override
  protected void inject() {
    // The flag stops a second injection; the casts fail unless the runtime class implements
    // GeneratedComponentManagerHolder and is a LivePreviewFragment.
    if (!injected12) {
      injected12 = true;
      ((LivePreviewFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(((LivePreviewFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public void h2(@NonNull Activity activity) {
    super.h2(activity);
    ContextWrapper componentContext = this.componentContext;
    // A second attach passes only when FragmentComponentManager.findActivity of the existing wrapper is this same activity.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    attachContext();
    inject();
  }

  @Override
  public void i2(@NonNull Context context) {
    super.i2(context);
    attachContext();
    inject();
  }

  @Override
  public Context n1() {
    // Null only when there is no base context and the flag is false; the flag is set together with
    // the wrapper, so once it is true the cached wrapper is returned.
    if (super.n1() == null && !contextFixEnabled) {
      return null;
    }
    attachContext();
    return componentContext;
  }

  @NonNull
  @Override
  public LayoutInflater u2(Bundle savedInstanceState) {
    LayoutInflater inflater = super.u2(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  private boolean injected12 = false;
}
