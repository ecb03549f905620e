/*
 * Wraps two SharedPreferences stores, sp and persistedSp, with the same two write styles. The
 * setters ending in Value store any value as Gson JSON, which the matching getters decode. setPref
 * and setPersistedPref store Int, String and Boolean natively and anything else as its toString().
 * A key should be read the same way it was written.
 */
package com.talvario.gemini

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SharedPrefManager (
    private val sp: SharedPreferences,
    private val persistedSp: SharedPreferences,
    private val gson: Gson
) {
    /**
     * Returns null when the key is absent; type must describe the stored list, for example one
     * built from a TypeToken.
     */
    fun getPersistedList(spKey: String, type: Type): List<Any>? = persistedSp.getString(spKey, null)
        ?.let {
            gson.fromJson<List<Any>>(it, type)
        }

    fun getPersistedPrefValue(spKey: String) : String? {
        val type = object : TypeToken<String>() {}.type
        // A missing key becomes an empty string, which Gson decodes to null.
        return gson.fromJson( persistedSp.getString(spKey, "").orEmpty(), type)
    }

    fun getPrefValue(spKey: String) : String? {
        val type = object : TypeToken<String>() {}.type
        return gson.fromJson( sp.getString(spKey, "").orEmpty(), type)
    }

    fun getPrefInt(spKey: String): Int = sp.getInt(spKey, 0)

    fun setPersistedPrefValue(spKey: String, prefValue: Any?) {
        val prefSet = persistedSp.edit()
        // For example "abc" is stored as "\"abc\"" and null as "null", and getPersistedPrefValue
        // turns both back.
        prefSet.putString(spKey, gson.toJson(prefValue))
        prefSet.apply()
    }

    fun setPersistedPref(spKey: String, prefValue: Any?) {
        val prefSet = persistedSp.edit()
        when (prefValue) {
            is Int -> prefSet.putInt(spKey, prefValue)
            is String -> prefSet.putString(spKey, prefValue)
            is Boolean -> prefSet.putBoolean(spKey, prefValue)
            else -> prefSet.putString(spKey, "$prefValue")
        }
        prefSet.apply()
    }

    fun setPrefValue(spKey: String, prefValue: Any?) {
        val prefSet = sp.edit()
        prefSet.putString(spKey, gson.toJson(prefValue))
        prefSet.apply()
    }

    fun setPref(spKey: String, prefValue: Any?) {
        val prefSet = sp.edit()
        when (prefValue) {
            is Int -> prefSet.putInt(spKey, prefValue)
            is String -> prefSet.putString(spKey, prefValue)
            is Boolean -> prefSet.putBoolean(spKey, prefValue)
            else -> prefSet.putString(spKey, "$prefValue")
        }
        prefSet.apply()
    }
}
