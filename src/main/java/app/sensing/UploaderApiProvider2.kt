/*
 * Dagger factory that builds a ReportUploadApi implementation from the provided Retrofit instance
 * on each get, failing if the result is null.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit

internal class UploaderApiProvider2(private val retrofitProvider: Provider<Retrofit>) :
    Factory<ReportUploadApi> {
    override fun get(): ReportUploadApi {
        val retrofit = retrofitProvider.get()
        return Preconditions.checkNotNullFromProvides(retrofit.create(ReportUploadApi::class.java))
    }
}
