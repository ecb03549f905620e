/*
 * Builds a Gson instance that writes NaN doubles and floats as JSON null and every other floating
 * value as a number. The companion's serializer factories are registered under both the boxed and
 * primitive type tokens. Infinities are not mapped to null, so they still reach the writer as
 * numbers; the special-floating-point setting lets Gson write them instead of rejecting them.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import app.sensing.TrackingMarker

class SensorJsonSerializer: TrackingMarker {

    // NaN values are written as JSON null
    @JvmField
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(object : TypeToken<Double>() {}.type, doubleSerializer())
        .registerTypeAdapter(object : TypeToken<Float>() {}.type, floatSerializer())
        .registerTypeAdapter(Double::class.javaPrimitiveType!!, doubleSerializer())
        .registerTypeAdapter(Float::class.javaPrimitiveType!!, floatSerializer())
        .serializeSpecialFloatingPointValues()
        .create()

    companion object {
        // Keeps only the NaN case special: Double.NaN gives JsonNull, 1.5 gives
        // JsonPrimitive(1.5), and infinity stays a number primitive.
        fun serializeDouble(d: Double, type: Type?, context: JsonSerializationContext?): JsonElement {
            return if (d.isNaN()) JsonNull.INSTANCE else JsonPrimitive(d)
        }

        // Same rule as serializeDouble for floats; the type and context arguments are ignored.
        fun serializeFloat(f: Float, type: Type?, context: JsonSerializationContext?): JsonElement {
            return if (f.isNaN()) JsonNull.INSTANCE else JsonPrimitive(f)
        }

        // Each call returns a new lambda adapter, so the boxed and primitive registrations get
        // separate but equal instances.
        fun doubleSerializer() = JsonSerializer<Double> { p1, p2, p3 -> serializeDouble(p1, p2, p3) }

        fun floatSerializer() = JsonSerializer<Float> { p1, p2, p3 -> serializeFloat(p1, p2, p3) }
    }
}
