package app.sensing

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.io.IOException
import org.msgpack.core.MessagePacker

/**
 * Writes a Gson tree to its MessagePack packer.
 */
interface PackWriter {
    /**
     * Writes [element]; [name] is the key it is stored under, null at the top. The items of an
     * array are written under the array's key.
     */
    @Throws(IOException::class)
    fun write(element: JsonElement, name: String?)
}

/**
 * Objects become maps, arrays arrays; strings, booleans and nulls are packed as they are. How a
 * number is packed is the subclass's choice, by its key.
 */
abstract class AbstractPackWriter(private val packer: MessagePacker) : PackWriter {

    @Throws(IOException::class)
    override fun write(element: JsonElement, name: String?) {
        when {
            element.isJsonObject -> {
                val entries = element.asJsonObject.entrySet()
                packer.packMapHeader(entries.size)
                for ((key, value) in entries) {
                    packer.packString(key)
                    write(value, key)
                }
            }
            element.isJsonArray -> {
                val items = element.asJsonArray
                packer.packArrayHeader(items.size())
                items.forEach { write(it, name) }
            }
            element.isJsonNull -> packer.packNil()
            else -> {
                val value = element.asJsonPrimitive
                when {
                    value.isBoolean -> packer.packBoolean(value.asBoolean)
                    value.isNumber -> writeNumber(packer, name, value)
                    else -> packString(packer, value.asString)
                }
            }
        }
    }

    @Throws(IOException::class)
    abstract fun writeNumber(packer: MessagePacker, name: String?, number: JsonPrimitive)

    @Throws(IOException::class)
    open fun packString(packer: MessagePacker, value: String) {
        packer.packString(value)
    }
}

/**
 * For values whose kind the key does not tell: a whole number is packed as an integer, a number
 * with a fraction or an exponent as a double.
 */
open class StringPacker(packer: MessagePacker) : AbstractPackWriter(packer) {

    @Throws(IOException::class)
    override fun writeNumber(packer: MessagePacker, name: String?, number: JsonPrimitive) {
        val value = number.asNumber
        if (value is Double || value is Float || value.toString().any { it == '.' || it == 'e' || it == 'E' }) {
            packer.packDouble(value.toDouble())
        } else {
            packer.packLong(value.toLong())
        }
    }
}
