/*
 * A MessagePack writer that encodes JSON numbers as a double or a long depending on the field
 * name. A companion factory creates one writer for each packer.
 */
package app.sensing

import com.google.gson.JsonPrimitive
import java.io.IOException
import org.msgpack.core.MessagePacker

class NumberWriter(packer: MessagePacker) : AbstractPackWriter(packer) {

    @Throws(IOException::class)
    override fun writeNumber(packer: MessagePacker, name: String?, number: JsonPrimitive) {
        // Names in LOCATION_FIELDS are written through packDouble(asDouble). Every other name, including unknown
        // ones, goes through packLong(asLong).
        if (name in SensorDataNames.LOCATION_FIELDS) {
            packer.packDouble(number.asDouble)
        } else {
            // asLong truncates fractional values, so a number such as 2.7 in a field outside
            // LOCATION_FIELDS is packed as 2.
            packer.packLong(number.asLong)
        }
    }

    companion object Factory : CollectorFactory3 {
        @JvmField
        val factory: PackerFactory = this

        override fun createCollector(packer: MessagePacker): PackWriter {
            return NumberWriter(packer)
        }
    }
}
