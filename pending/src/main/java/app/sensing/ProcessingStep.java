package app.sensing;

import java.util.List;

public interface ProcessingStep {
  /**
   * Handles pendingFiles using persistent state; suspends and resumes through cont.
   */
  Object process(List pendingFiles,
                 PreferenceStore persistentState, ProcessingContinuation cont);
}
