package com.talvario.gemini.data.repository;

import kotlin.coroutines.Continuation;

/**
 * Both calls suspend and return through the continuation.
 */
public interface VideoRepository {

    Object refreshVideos(Continuation cont);

    Object clearVideos(Continuation cont);
}
