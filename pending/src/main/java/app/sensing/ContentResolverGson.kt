package app.sensing

import android.content.ContentResolver
import com.google.gson.Gson

/**
 * Has no body, so StateMarker can declare no abstract members.
 */
class ContentResolverGson (
    private val contentResolver: ContentResolver,
    private val gson: Gson) : StateMarker
