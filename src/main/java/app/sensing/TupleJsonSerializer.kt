package app.sensing

import com.google.gson.Gson
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import java.io.StringWriter

class TupleJsonSerializer(private val gsonWithNulls: Gson, private val gsonNoNulls: Gson) : TupleFormatter {
    override fun formatTuple(tuple: Tuple): String {
        // EventListener tuples keep null fields in the output; every other tuple omits them.
        val gson = if (tuple is EventListener) gsonWithNulls else gsonNoNulls
        val writer = StringWriter()
        val jsonWriter = NonFiniteAsNullJsonWriter(writer)
        gson.toJson(gson.toJsonTree(tuple), jsonWriter)
        return writer.toString()
    }
}
