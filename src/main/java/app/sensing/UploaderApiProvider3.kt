/*
 * Dagger factory that creates an UploadApi2 from the injected Retrofit on each get call and
 * rejects a null result with checkNotNullFromProvides.
 */
package app.sensing

import retrofit2.Retrofit
import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class UploaderApiProvider3(private val provider: Provider<Retrofit>) : Factory<UploadApi2> {
    override fun get(): UploadApi2 {
        val retrofit = provider.get()
        val api = retrofit.create(UploadApi2::class.java)
        return Preconditions.checkNotNullFromProvides(api)
    }
}
