/*
 * Bundles the HTTP requester with the Gson instance that parses reply bodies.
 */
package com.talvario.gemini.data.source.remote

import com.talvario.sdk.PassThruRequester
import com.google.gson.Gson

data class WebServiceParameters(
    val requester: PassThruRequester,
    val gson: Gson
)
