/*
 * Returns a new random UUID string in upper case on every call.
 */
package app.sensing

import java.util.Locale
import java.util.UUID

internal class UuidGenerator : NamedSource {
    override fun getName(): String = UUID.randomUUID().toString().uppercase(Locale.US)
}
