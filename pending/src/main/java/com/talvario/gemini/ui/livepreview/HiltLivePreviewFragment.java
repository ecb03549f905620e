package com.talvario.gemini.ui.livepreview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.talvario.gemini.BaseFragment;

import dagger.hilt.android.internal.managers.g_2;

public abstract class HiltLivePreviewFragment extends BaseFragment {
  private ContextWrapper componentContext;

  private boolean contextFixEnabled;

  /**
   * Runs once per instance. The first attach fixes the wrapper and the flag, and they are never
   * rebuilt.
   */
  private void attachContext() {
    if (componentContext == null) {
      componentContext = g_2.b(super.n1(), this);
      contextFixEnabled = sa.a_2.a(super.n1());
    }
  }

  @Override
  protected void inject() {
    // Both attach callbacks call inject, so this flag keeps injection to a single run.
    if (!injected12) {
      injected12 = true;
      ((LivePreviewFragmentInjector) ((xa.c_2) xa.e_2.a(this)).generatedComponent()).inject(((LivePreviewFragment) xa.e_2.a(this)));
    }
  }

  @Override
  public void h2(@NonNull Activity activity) {
    super.h2(activity);
    ContextWrapper componentContext = this.componentContext;
    // A second attach passes only when g_2.d of the existing wrapper is this same activity.
    xa.d_2.d(componentContext == null || g_2.d(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
    // Before any attach the flag is false, so a missing base context yields null.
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
    return inflater.cloneInContext(g_2.c(inflater, this));
  }

  private boolean injected12 = false;
}
