package com.talvario.gemini.data.repository;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style sync contract. sync and fetchLatest complete with a String. waitForIdle may also
 * throw InterruptedException.
 */
public interface SyncRepository {

    Object sync(Continuation<? super String> cont);

    Object fetchLatest(Continuation<? super String> cont);

    Object clearCache(Continuation cont);

    Object waitForIdle(Continuation cont) throws InterruptedException;
}
