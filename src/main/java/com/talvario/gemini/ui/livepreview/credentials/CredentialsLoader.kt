/*
 * Contract for a suspending step that loads credentials and returns nothing.
 */
package com.talvario.gemini.ui.livepreview.credentials

interface CredentialsLoader {
    suspend fun load()
}
