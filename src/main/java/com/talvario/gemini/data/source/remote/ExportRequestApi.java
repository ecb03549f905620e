/*
 * Declares three suspending calls, each keyed by one string id. Each takes a raw Continuation, so
 * these signatures do not fix any result type.
 */
package com.talvario.gemini.data.source.remote;

import kotlin.coroutines.Continuation;

public interface ExportRequestApi {

    Object requestExport(
            String tripId,
            Continuation continuation
    );

    Object fetchExportStatus(
            String exportRequestId,
            Continuation continuation
    );

    Object cancelExport(
            String id,
            Continuation continuation
    );

}
