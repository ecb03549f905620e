/*
 * Holds one stored configuration map under a numeric id.
 */
package com.talvario.gemini.configuration

data class RemoteConfiguration(
    val id: Long = 1,
    val remoteConfig: Map<String, Any>
) {
    companion object {}
}
