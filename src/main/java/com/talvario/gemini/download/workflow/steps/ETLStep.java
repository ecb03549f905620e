/*
 * An executable step that takes a coroutine Continuation and may throw IOException or
 * InterruptedException.
 */
package com.talvario.gemini.download.workflow.steps;

import java.io.IOException;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public interface ETLStep {
    public Object execute(Continuation<? super Unit> cont) throws IOException, InterruptedException;
}
