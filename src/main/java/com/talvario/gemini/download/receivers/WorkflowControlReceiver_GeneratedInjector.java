/*
 * The component implements this to fill a WorkflowControlReceiver's injected fields.
 */
package com.talvario.gemini.download.receivers;

public interface WorkflowControlReceiver_GeneratedInjector {
  void injectWorkflowControlReceiver(WorkflowControlReceiver workflowControlReceiver);
}
