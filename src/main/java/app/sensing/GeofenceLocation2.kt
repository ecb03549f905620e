/*
 * Holds one location fix that Gson writes under snake_case JSON keys, with hashCode and toString
 * written by hand.
 */
package app.sensing

import com.google.gson.annotations.SerializedName

data class GeofenceLocation2(
    @SerializedName("latitude") private val latitude: Double,
    @SerializedName("longitude") private val longitude: Double,
    @SerializedName("horizontal_accuracy") private val horizontalAccuracy: Float,
    @SerializedName("speed") private val speed: Float,
    @SerializedName("source") private val source: String
) {
    /**
     * Mixes all five properties, the same ones the generated equals compares, so equal instances
     * hash alike. For example, two fixes that differ only in source get different inputs at the
     * fourth step.
     */
    override fun hashCode(): Int {
        var result = horizontalAccuracy.hashCode()
        result = result * 31 + latitude.hashCode()
        result = result * 31 + longitude.hashCode()
        result = result * 31 + source.hashCode()
        result = result * 31 + speed.hashCode()
        return result
    }

    override fun toString(): String {
        return "GeofenceBTupleLocation(horizontalAccuracy=$horizontalAccuracy, latitude=$latitude, longitude=$longitude, source=$source, speed=$speed)"
    }
}
