package com.talvario.gemini.data.source.local;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style cache contract; clearAll and purgeExpired complete with a String.
 */
public interface LocalCacheDao {
    Object findByKey(String key, Continuation continuation);

    Object clearAll(Continuation<? super String> continuation);

    Object deleteByKey(String key, Continuation continuation);

    Object purgeExpired(Continuation<? super String> continuation);
}
