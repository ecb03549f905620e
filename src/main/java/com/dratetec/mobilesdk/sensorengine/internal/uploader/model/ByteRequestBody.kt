/*
 * An OkHttp request body that writes the whole byte array unchanged to the sink and labels it
 * application/x-msgpack.
 */
package com.dratetec.mobilesdk.sensorengine.internal.uploader.model

import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

internal class ByteRequestBody(private val byteArray: ByteArray) : RequestBody() {
    override fun contentType(): MediaType? = "application/x-msgpack".toMediaTypeOrNull()

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        sink.write(byteArray)
    }
}
