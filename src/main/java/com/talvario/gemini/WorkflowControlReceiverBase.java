/*
 * Combines ApplicationInjector and the workflow control receiver's injector with Hilt's entry
 * points for the fragment context fix, activity-retained component building and service component
 * building. A component of this single abstract type can therefore inject both the application and
 * that receiver.
 */
package com.talvario.gemini;

import com.talvario.gemini.download.receivers.WorkflowControlReceiver_GeneratedInjector;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class WorkflowControlReceiverBase implements ApplicationInjector, WorkflowControlReceiver_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
