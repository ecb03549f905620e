/*
 * Wraps the support email API so callers make one suspending call that returns whatever the API
 * returns.
 */
package com.talvario.gemini.ui.support

import com.talvario.gemini.data.source.remote.SupportEmailApi
import com.talvario.gemini.types.EmailSupportRequest

class SupportEmailSender(private val emailRequestWebService: SupportEmailApi) {
    suspend fun sendRequest(request: EmailSupportRequest) =
        emailRequestWebService.sendSupportEmail(request)
}
