/*
 * Dagger module with one provider that takes an OkHttpClient and returns that same instance.
 */
package com.talvario.mobilesdk.core.internal

import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient

@Module
abstract class OkHttpClientModule {
    companion object {
        @Provides
        fun provideOkHttpClient(
            client: OkHttpClient,
        ): OkHttpClient {
            return client
        }
    }
}
