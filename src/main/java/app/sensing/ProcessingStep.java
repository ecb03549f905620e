/*
 * One suspend step that handles a list of pending files using persistent PreferenceStore state.
 */
package app.sensing;

import java.io.File;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface ProcessingStep {
  Object process(List<File> pendingFiles,
                 PreferenceStore persistentState, Continuation cont);
}
