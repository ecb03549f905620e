/*
 * Binds three SDK interfaces to their implementations and, in the companion, starts the CMT core
 * once and hands out its parts. provideCmtCore calls CmtCore.initialize, and the other providers
 * ask for CmtCore, either directly or through the CoreProvider provider. Dagger therefore builds
 * CmtCore before any of those parts, which makes sure initialize has run first. This holds even
 * for providers that ignore the parameter and read CmtCore's static members. Each store exposed
 * here is fetched from CoreProvider once and then shared as a singleton.
 */
package com.talvario.sdk.internal.di

import android.content.Context
import com.talvario.mobilesdk.core.api.CmtCertificatePinningConfig
import com.talvario.mobilesdk.core.api.CmtCore
import com.talvario.mobilesdk.core.api.CmtCoreConfiguration
import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager
import com.talvario.mobilesdk.core.api.auth.AuthenticationManager
import com.talvario.mobilesdk.core.internal.CoreProvider
import com.talvario.mobilesdk.core.internal.EventFlowProvider
import com.talvario.mobilesdk.core.internal.EventUploader
import com.talvario.mobilesdk.core.internal.FlowSource
import com.talvario.mobilesdk.core.internal.KeyValueStore
import com.talvario.sdk.internal.engine.ServerTimeUpdater
import com.talvario.sdk.internal.engine.ServerTimeUpdaterImpl
import com.talvario.sdk.internal.logger.CLogProxy
import com.talvario.sdk.internal.user.OneCmtAuthStateChangeNotifier
import com.talvario.sdk.internal.user.OneCmtAuthStateChangeNotifierImpl
import com.talvario.sdk.types.Configuration
import com.talvario.sdk.types.ServiceConfiguration
import com.talvario.sdk.util.OneCmtErrorConverter
import com.talvario.sdk.util.OneCmtErrorConverterImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * Bindings for SDK components backed by the CMT core.
 */
@Module
@InstallIn(SingletonComponent::class)
internal interface OneCmtCoreModule {
    @Binds
    @Singleton
    fun bindOneCmtAuthStateChangeNotifier(
        impl: OneCmtAuthStateChangeNotifierImpl,
    ): OneCmtAuthStateChangeNotifier

    @Binds
    @Singleton
    fun bindOneCmtErrorConverter(impl: OneCmtErrorConverterImpl): OneCmtErrorConverter

    @Binds
    @Singleton
    fun bindServerTimeUpdater(impl: ServerTimeUpdaterImpl): ServerTimeUpdater

    companion object {
        @Provides
        @Singleton
        fun provideCmtCore(
            @ApplicationContext context: Context,
            serviceConfiguration: ServiceConfiguration,
            configuration: Configuration,
        ): CmtCore {
            // The arguments are positional. The API key and endpoint come from
            // ServiceConfiguration, the other slots get null, and the pinning config is built with
            // false.
            val coreConfiguration =
                CmtCoreConfiguration(
                    null,
                    null,
                    serviceConfiguration.cmtApiKey,
                    serviceConfiguration.endpoint,
                    null,
                    CmtCertificatePinningConfig(false),
                )
            // Initialization comes before the version registry write, so that CoreProvider is set
            // up when its registry is read.
            CmtCore.initialize(context, coreConfiguration, CLogProxy())
            // Adds configuration.sdkVersion under the "c-sdk" key to the same registry that
            // provideSdkVersions returns, so KeyValueStore users see this entry.
            CoreProvider.getSdkVersionRegistry().put("c-sdk", configuration.sdkVersion)
            // CmtCore is a Kotlin object, so the provider returns that single object itself.
            return CmtCore
        }

        /**
         * The SDK shares the core's own OkHttpClient instead of building a separate one.
         */
        @Provides
        @Singleton
        fun provideOkHttpClient(cmtCore: CmtCore): OkHttpClient = cmtCore.okHttpClient

        /**
         * The cmtCore parameter is not read. It exists so that core initialization happens before
         * CoreProvider is handed out.
         */
        @Provides
        @Singleton
        fun provideCoreTmInternalApi(cmtCore: CmtCore): CoreProvider = CoreProvider

        /**
         * Returns CoreProvider's session store, typed as EventUploader.
         */
        @Provides
        @Singleton
        fun provideSessionActivator(tmInternalApi: CoreProvider): EventUploader =
            tmInternalApi.getSessionStore()

        @Provides
        @Singleton
        fun provideAppInfoManager(@Suppress("UNUSED_PARAMETER") cmtCore: CmtCore): AppInfoManager =
            CmtCore.appInfo

        @Provides
        @Singleton
        fun provideAuthenticationManager(
            @Suppress("UNUSED_PARAMETER") cmtCore: CmtCore,
        ): AuthenticationManager = CmtCore.authenticationManager

        /**
         * Returns CoreProvider's install-id store, typed as EventFlowProvider.
         */
        @Provides
        @Singleton
        fun provideAuthUserProfileManager(tmInternalApi: CoreProvider): EventFlowProvider =
            tmInternalApi.getInstallIdStore()

        /**
         * Returns CoreProvider's preferences, typed as FlowSource.
         */
        @Provides
        @Singleton
        fun provideServerSync(tmInternalApi: CoreProvider): FlowSource = tmInternalApi.getPreferences()

        @Provides
        @Singleton
        fun provideSdkVersions(tmInternalApi: CoreProvider): KeyValueStore =
            tmInternalApi.getSdkVersionRegistry()
    }
}
