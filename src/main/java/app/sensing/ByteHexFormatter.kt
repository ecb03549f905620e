/*
 * Formats a byte as two uppercase hex digits, so 10 gives 0A and -1 gives FF.
 */
package app.sensing

import java.util.Locale

val ByteHexFormatter = object : (Byte) -> String {
    override fun invoke(byte: Byte): String {
        return "%02X".format(Locale.US, byte)
    }
}
