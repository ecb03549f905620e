package app.sensing

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.io.IOException
import org.msgpack.core.MessagePacker

/**
 * Writes a JSON tree into a MessagePack stream as the backend reads upload chunks: objects as maps,
 * arrays as arrays, and each value by its kind. Subclasses choose how strings and numbers are
 * packed; by default a string is packed as a string, and a number as an integer when it has no
 * fractional part and as a double otherwise.
 */
abstract class AbstractPackWriter(private val packer: MessagePacker) : PackWriter {
    @Throws(IOException::class)
    override fun write(element: JsonElement, name: String?) {
        when {
            element.isJsonNull -> packer.packNil()
            element.isJsonObject -> {
                val fields = element.asJsonObject.entrySet()
                packer.packMapHeader(fields.size)
                for ((key, value) in fields) {
                    packer.packString(key)
                    write(value, key)
                }
            }
            element.isJsonArray -> {
                val items = element.asJsonArray
                packer.packArrayHeader(items.size())
                // The items of an array are values of the array's field.
                items.forEach { write(it, name) }
            }
            else -> {
                val primitive = element.asJsonPrimitive
                when {
                    primitive.isBoolean -> packer.packBoolean(primitive.asBoolean)
                    primitive.isNumber -> writeNumber(packer, name, primitive)
                    else -> packString(packer, primitive.asString)
                }
            }
        }
    }

    @Throws(IOException::class)
    protected open fun packString(packer: MessagePacker, value: String) {
        packer.packString(value)
    }

    @Throws(IOException::class)
    protected open fun writeNumber(packer: MessagePacker, name: String?, number: JsonPrimitive) {
        val value = number.asDouble
        if (value.isFinite() && value == Math.rint(value) && Math.abs(value) < Long.MAX_VALUE) {
            packer.packLong(number.asLong)
        } else {
            packer.packDouble(value)
        }
    }
}

/** The writer the engine's string-aware packers extend. */
typealias StringPacker = AbstractPackWriter
