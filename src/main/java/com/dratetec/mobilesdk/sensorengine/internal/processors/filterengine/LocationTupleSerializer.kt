/*
 * Turns a LocationTuple into a JSON object using plain reflection-based Gson, then drops the
 * source property for tuples whose omitsSource() returns true.
 */
package com.dratetec.mobilesdk.sensorengine.internal.processors.filterengine

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.LocationTuple

import java.lang.reflect.Type

internal class LocationTupleSerializer : JsonSerializer<LocationTuple> {
  /**
   * A private default Gson is used so that building the tree never calls back into this
   * serializer.
   */
  private val gson = Gson()

  override fun serialize(
    src: LocationTuple,
    typeOfSrc: Type,
    context: JsonSerializationContext,
  ): JsonElement {
    val jsonObject = gson.toJsonTree(src).asJsonObject
    // Leave the "source" field out of the JSON when the tuple asks for it
    if (src.omitsSource()) {
      jsonObject.remove("source")
    }
    return jsonObject
  }
}
