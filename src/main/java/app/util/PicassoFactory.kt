/*
 * Builds a Picasso image loader that downloads through the given OkHttp client and keeps decoded
 * images in a memory cache; the caller chooses whether debug indicators show.
 */
package app.util

import android.content.Context
import com.squareup.picasso.LruCache
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import okhttp3.OkHttpClient

object PicassoFactory {
    fun createPicasso(context: Context, okHttpClient: OkHttpClient, indicatorsEnabled: Boolean): Picasso {
        return Picasso.Builder(context)
            .memoryCache(LruCache(104857600)) // 100 MB
            .indicatorsEnabled(indicatorsEnabled)
            .downloader(OkHttp3Downloader(okHttpClient))
            .build()
    }
}
