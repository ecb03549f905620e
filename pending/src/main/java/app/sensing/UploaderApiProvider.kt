package app.sensing

import retrofit2.Retrofit

/**
 * Factory class for Retrofit implementation of upload endpoint service interface.
 */
class UploaderApiProvider(private val retrofitProvider: nb.a<Retrofit>): ya.c<UploadApi> {
    override fun get(): UploadApi {
        // Retrofit builds a new UploadApi implementation on each call.
        return ya.e.d(retrofitProvider.get().create(UploadApi::class.java))
    }


}
