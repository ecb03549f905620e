/*
 * Bundles a ContentResolver and a Gson instance behind the GsonHolder interface.
 */
package app.sensing

import android.content.ContentResolver
import com.google.gson.Gson

class ContentResolverGsonHolder(
    val contentResolver: ContentResolver,
    val gson: Gson
) : GsonHolder
