/*
 * Suspending contract that takes a list of files and resumes with one.
 */
package app.sensing;

import java.io.File;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface BatchWriter {
    Object writeBatch(List<File> input, Continuation<? super List<File>> continuation);
}
