/*
 * Builds a new Retrofit instance on each get() from the injected OkHttpClient, engine
 * configuration and Gson converter. The configured base URL is normalized before use so the
 * builder accepts it.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitProvider(
    private val okHttpClientSource: Provider<OkHttpClient>,
    private val configSource: Factory<InternalEngineConfiguration>,
    private val converterSource: Provider<GsonConverterFactory>,
) : Factory<Retrofit> {
    override fun get(): Retrofit {
        val okHttpClient = okHttpClientSource.get()
        val config = configSource.get()
        val converterFactory = converterSource.get()
        // Retrofit requires the base URL to end with a slash
        val baseUrlSuffix = if (config.baseUrl.endsWith('/')) "" else "/"
        // For example, a baseUrl ending in "api" becomes "api/". A baseUrl that already ends in
        // "/" is used unchanged rather than getting a second slash.
        return Preconditions.checkNotNull(Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("${config.baseUrl}$baseUrlSuffix")
            .addConverterFactory(converterFactory)
            .build())
    }

}
