/*
 * Turns each incoming JSON string into a configuration map and passes it downstream, so null,
 * blank or syntactically malformed text still produces one emission, an empty map.
 */
package app.sensing

import com.google.gson.JsonSyntaxException
import com.dratetec.mobilesdk.sensorengine.internal.MapTypeToken
import kotlinx.coroutines.flow.FlowCollector

class JsonConfigCollector(
    private val downstream: FlowCollector<Map<String, Any>>,
    private val parser: ParserHolder,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Null or blank text, such as "  ", yields an empty map without calling the parser.
        val config: Map<String, Any> = if (value.isNullOrBlank()) {
            emptyMap()
        } else {
            try {
                val map: Map<String, Any> =
                    parser.sensorParser.gson.fromJson(
                        value,
                        MapTypeToken().type
                    )
                SensorFlowGsonConfigParser.filterNotNullValues(map)
            } catch (e: JsonSyntaxException) {
                // Only JsonSyntaxException is caught here; the raw text is logged under the
                // parser's class name and an empty map takes its place.
                Logger.logInfo(
                    SensorFlowGsonConfigParser::class.java.simpleName,
                    "Malformed sensor flow json config",
                    mapOf("json" to value),
                    e,
                )
                emptyMap()
            }
        }
        downstream.emit(config)
    }
}
