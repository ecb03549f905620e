/*
 * Injects a WorkflowControlReceiver's dependencies through Hilt when a broadcast arrives:
 * onReceive calls inject, which fetches the component for the given context and passes this
 * instance to injectWorkflowControlReceiver.
 */
package com.talvario.gemini.download.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WorkflowControlReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;
  private final Object injectedLock = new Object();
  private final boolean onReceiveBytecodeInjectionMarker;

  public Hilt_WorkflowControlReceiver() {
    onReceiveBytecodeInjectionMarker = false;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
      inject(context);
  }

  protected void inject(Context context) {
    // Double-checked under injectedLock, so concurrent broadcasts inject only once; because
    // injected is volatile, other threads see the flag once it is set.
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((WorkflowControlReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectWorkflowControlReceiver((WorkflowControlReceiver) UnsafeCasts.unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
