/*
 * Holds the shared request settings that remote sources read on each call.
 */
package com.talvario.gemini.data.source.remote

class WebService(
    val parameters: WebServiceParameters
)
