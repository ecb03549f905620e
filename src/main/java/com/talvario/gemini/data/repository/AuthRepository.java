/*
 * Suspend-style contract: each method takes a Continuation and returns an Object for the coroutine
 * machinery.
 */
package com.talvario.gemini.data.repository;

import kotlin.coroutines.Continuation;

public interface AuthRepository {

    Object register(String email, Continuation cont);

    Object login(String token, Continuation cont);

    Object refreshToken(String refreshToken, Continuation cont);
}
