/*
 * Wraps another EventUploader so each upload runs inside traceSuspendCall, with a log argument map
 * built beforehand: both string ids pass through redactWithPrefix with the cipher, the short id is
 * logged as plain text, and the extra fields are replaced by a fixed placeholder.
 */
package com.talvario.mobilesdk.core.internal.apilog

import com.talvario.mobilesdk.core.internal.EventUploader
import com.talvario.mobilesdk.core.internal.Logger
import com.talvario.mobilesdk.core.internal.redactWithPrefix
import com.talvario.mobilesdk.core.internal.StringCipher
import com.talvario.mobilesdk.core.tminternal.apilog.traceSuspendCall

internal class RedactingSessionApi(
    private val delegate: EventUploader,
    private val apiLogger: Logger,
    private val piiRedacter: StringCipher
) : EventUploader {
    override suspend fun uploadEvent(
        sessionId: String,
        userId: String,
        shortUserId: Long,
        extraFields: Map<String, String>
    ) {
        traceSuspendCall(
            apiLogger, name = "activateSession",
            args = mapOf(
                "sessionId" to sessionId.redactWithPrefix(piiRedacter),
                "userId" to userId.redactWithPrefix(piiRedacter),
                "shortUserId" to shortUserId.toString(),
                "extraFields" to "[REDACTED]"
            )
        ) {
            // The delegate still receives the original, unredacted values; only the map handed to
            // the trace call is altered.
            delegate.uploadEvent(
                sessionId,
                userId,
                shortUserId,
                extraFields
            )
        }
    }
}
