package app.sensing

import retrofit2.Retrofit
import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

/**
 * Factory class for Retrofit implementation of upload endpoint service interface.
 */
class UploaderApiProvider(private val retrofitProvider: Provider<Retrofit>): Factory<UploadApi> {
    override fun get(): UploadApi {
        // Retrofit builds a new UploadApi implementation on each call.
        return Preconditions.checkNotNullFromProvides(retrofitProvider.get().create(UploadApi::class.java))
    }


}
