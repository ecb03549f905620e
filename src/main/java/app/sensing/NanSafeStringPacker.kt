/*
 * MessagePack string packer that writes the exact string "NaN" as a double NaN and every other
 * string as a string. The companion serves as the factory that builds one per packer.
 */
package app.sensing

import java.io.IOException
import org.msgpack.core.MessagePacker

class NanSafeStringPacker constructor(packer: MessagePacker) :
    StringPacker(packer) {
    companion object Factory : CollectorFactory3 {
        @JvmField
        val factory: PackerFactory = this

        override fun createCollector(packer: MessagePacker): PackWriter {
            return NanSafeStringPacker(packer)
        }
    }

    @Throws(IOException::class)
    override fun packString(packer: MessagePacker, value: String) {
        if (value == "NaN") {
            packer.packDouble(Double.NaN)
        } else {
            packer.packString(value)
        }
    }
}
