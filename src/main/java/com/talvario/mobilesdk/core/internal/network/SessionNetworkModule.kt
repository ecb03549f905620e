package com.talvario.mobilesdk.core.internal.network

import com.talvario.mobilesdk.core.internal.ServerTimeInterceptor
import com.talvario.mobilesdk.core.internal.SessionRepository
import com.talvario.mobilesdk.core.internal.network.common.interceptor.ServerErrorInterceptor
import com.talvario.mobilesdk.core.internal.network.common.interceptor.SessionRetryInterceptor
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import okhttp3.OkHttpClient

/**
 * The clients that turn error responses into ServerError, and the one that also sends the session.
 */
@Module
internal abstract class SessionNetworkModule {
    companion object {
        @Provides
        fun provideClient(client: OkHttpClient, serverErrorInterceptor: ServerErrorInterceptor): OkHttpClient =
            client.newBuilder().addInterceptor(serverErrorInterceptor).build()

        @Provides
        fun provideSessionRetryInterceptor(sessionProvider: Provider<SessionRepository>): SessionRetryInterceptor =
            SessionRetryInterceptor(sessionProvider)

        /**
         * The retry interceptor comes first, so it sees the ServerError of an expired session; the
         * server time is read from every response, failed ones included.
         */
        @Provides
        fun provideAuthenticatedClient(
            client: OkHttpClient,
            sessionRetryInterceptor: SessionRetryInterceptor,
            serverErrorInterceptor: ServerErrorInterceptor,
            serverTimeInterceptor: ServerTimeInterceptor,
        ): OkHttpClient = client.newBuilder()
            .addInterceptor(sessionRetryInterceptor)
            .addInterceptor(serverErrorInterceptor)
            .addInterceptor(serverTimeInterceptor)
            .build()
    }
}
