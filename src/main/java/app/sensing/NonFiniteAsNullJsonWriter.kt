package app.sensing

import com.google.gson.stream.JsonWriter
import java.io.Writer

/** Writes JSON with null where a number is NaN or infinite, which JSON cannot hold. */
class NonFiniteAsNullJsonWriter(out: Writer) : JsonWriter(out) {
    override fun value(value: Double): JsonWriter =
        if (value.isFinite()) super.value(value) else nullValue()

    override fun value(value: Number?): JsonWriter = when {
        value is Double && !value.isFinite() -> nullValue()
        value is Float && !value.isFinite() -> nullValue()
        else -> super.value(value)
    }
}
