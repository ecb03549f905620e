package app.sensing

import com.google.gson.JsonElement

/** Writes a JSON tree into a MessagePack stream. */
interface PackWriter {
    /** Writes [element]; [name] is the field it is the value of, null at the top. */
    fun write(element: JsonElement, name: String?)
}
