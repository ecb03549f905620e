package app.sensing

/**
 * Helpers for parsing lenient values from string/Any? maps.
 */
object MapBooleanParser {
    fun parseBoolean(value: Any?): Boolean? {
        if (value == null) return null
        return when (value) {
            is Boolean -> value
            is String -> value.lowercase().toBooleanStrictOrNull()
            else -> null
        }
    }

    /** Reads `pipeline_config` as a string enum value, or falls back to `exp_dual_data_collection`. */
    fun parsePipelineConfig(map: Map<String, Any?>): DetectionMode {
        // A known pipeline_config wins over the flag. A missing, non-string or unknown value falls
        // through. Example: "Unified" gives UNIFIED even when exp_dual_data_collection is true.
        val enumValue = (map["pipeline_config"] as? String)?.lowercase()?.let { key ->
            when (key) {
                "unified" -> DetectionMode.UNIFIED
                "dual" -> DetectionMode.DUAL
                "b" -> DetectionMode.B
                else -> null
            }
        }
        if (enumValue != null) return enumValue

        // A missing or unparsable flag counts as false, which gives B.
        val dualCollection = parseBoolean(map["exp_dual_data_collection"]) ?: false
        return if (dualCollection) DetectionMode.DUAL
        else DetectionMode.B
    }
}
