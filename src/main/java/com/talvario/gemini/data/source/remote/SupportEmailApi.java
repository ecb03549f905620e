/*
 * Declares one suspending call that sends an EmailSupportRequest; its raw Continuation leaves the
 * result type open.
 */
package com.talvario.gemini.data.source.remote;

import com.talvario.gemini.types.EmailSupportRequest;

import kotlin.coroutines.Continuation;

public interface SupportEmailApi {
    Object sendSupportEmail(EmailSupportRequest request, Continuation continuation
    );
}
