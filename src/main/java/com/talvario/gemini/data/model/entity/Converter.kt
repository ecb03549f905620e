/*
 * Converts entity field values to and from forms that fit in one text or number column. Lists of
 * DriveEvents, RecentPanic, DriveWayPoints and Event go through one shared Gson instance as JSON,
 * dates become epoch milliseconds, IncidentSource becomes its constant name, and string maps
 * become delimited text. Each "to" method has a matching parse method that is meant to reverse it.
 */
package com.talvario.gemini.data.model.entity

import app.util.GsonFactory
import com.talvario.gemini.data.model.response.DriveEvents
import com.talvario.gemini.data.model.response.DriveWayPoints
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date

class Converter {

    /**
     * One Gson serves every JSON pair, so writing and reading use the same settings.
     */
    val gson: Gson = GsonFactory.instance.createGson()

    fun driveEventsListToString(list: List<DriveEvents>?): String = gson.toJson(list)

    fun driveEventsStringToList(value: String): List<DriveEvents> {
        // Gson writes a null list as the text "null", so a stored null list is read back as an
        // empty list, not null.
        if (value == "null") return ArrayList()
        val listType = object : TypeToken<List<DriveEvents>>() {}.type
        return gson.fromJson(value, listType)
    }

    fun fromDate(date: Date?): Long? = date?.time

    fun listToString(list: ArrayList<Event>?): String = gson.toJson(list)

    /**
     * Values are written with toString, so {"a" to 1, "b" to "x"} becomes "a->1||b->x".
     */
    fun mapToString(map: Map<String, Any>): String = map.entries.joinToString(ENTRY_SEPARATOR) {
        "${it.key}$KEY_VALUE_SEPARATOR${it.value}"
    }

    fun recentPanicListToString(list: List<RecentPanic>?): String = gson.toJson(list)

    fun recentPanicStringToList(value: String): List<RecentPanic> {
        if (value == "null") return ArrayList()
        val listType = object : TypeToken<List<RecentPanic>>() {}.type
        return gson.fromJson(value, listType)
    }

    /**
     * A null source is stored as "UNKNOWN" rather than null.
     */
    fun sourceEnumToString(source: IncidentSource?): String? {
        return source?.name ?: "UNKNOWN"
    }

    fun stringToList(value: String): ArrayList<Event> {
        if (value == "null") return ArrayList()
        val listType = object : TypeToken<ArrayList<Event>>() {}.type
        return gson.fromJson(value, listType)
    }

    fun stringToMap(string: String): Map<String, Any> = when {
        string.isEmpty() -> emptyMap() // Handle the case of an empty string
        else -> string.split(ENTRY_SEPARATOR).associate {
            val (key, value) = it.split(KEY_VALUE_SEPARATOR)
            key to value
        }
    }

    fun stringToSourceEnum(source: String): IncidentSource? {
        // valueOf throws IllegalArgumentException for any text that is not exactly a constant
        // name.
        return IncidentSource.valueOf(source)
    }

    /**
     * Reverses fromDate: null stays null, and any other value is read as milliseconds since the
     * epoch.
     */
    fun toDate(l: Long?): Date? = l?.let { Date(l) }

    fun wayPointsListToString(list: List<DriveWayPoints>?): String = gson.toJson(list)

    fun wayPointsStringToList(value: String): List<DriveWayPoints> {
        if (value == "null") return ArrayList()
        val listType = object : TypeToken<List<DriveWayPoints>>() {}.type
        return gson.fromJson(value, listType)
    }

    companion object {
        private const val ENTRY_SEPARATOR = "||"
        private const val KEY_VALUE_SEPARATOR = "->"
    }
}
