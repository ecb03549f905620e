package com.talvario.gemini.download.workflow.steps;

import java.io.IOException;

import kotlin.coroutines.Continuation;

import ob.g0_2;

public interface ETLStep {
    /**
     * Suspending call in continuation form: the Object result is either the finished value or the
     * coroutine suspension marker.
     */
    public Object execute(Continuation<? super g0_2> cont) throws IOException, InterruptedException;
}
