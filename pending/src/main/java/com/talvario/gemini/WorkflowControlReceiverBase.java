package com.talvario.gemini;

import com.talvario.gemini.download.receivers.WorkflowControlReceiver_GeneratedInjector;

/**
 * Combines the receiver's injector with application-level component interfaces; declares nothing.
 */
public abstract class WorkflowControlReceiverBase implements ApplicationInjector, WorkflowControlReceiver_GeneratedInjector, sa.a_2.a_3, dagger.hilt.android.internal.managers.b_2.b_3, dagger.hilt.android.internal.managers.h_2.a_2, xa.a_2 {
}
