package com.talvario.gemini.data.repository;

import com.talvario.gemini.types.Profile;
import com.talvario.gemini.types.VehiclesResponse;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style contract: refreshVideos completes with a VehiclesResponse, and clearVideos
 * completes with a Profile.
 */
public interface VideoRepository {

    Object refreshVideos(Continuation<? super VehiclesResponse> cont);

    Object clearVideos(Continuation<? super Profile> cont);
}
