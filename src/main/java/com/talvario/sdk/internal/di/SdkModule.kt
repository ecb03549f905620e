/*
 * Declares how Dagger builds most SDK services. A series of @Binds methods ties each interface to
 * one implementation, and the companion's @Provides methods build objects that come from
 * factories, static getters or runtime checks. Every binding is @Singleton, so each object is
 * created on first request and then shared. Two providers choose an implementation when first
 * asked: the BT scan bootstrapper by a config flag, and the foreground service launcher by API
 * levels. Both use javax.inject.Provider, so only the chosen option is built. The
 * @SpSharedPreferences instance provided here is the same one the logout reset and the core
 * profile store use.
 */
package com.talvario.sdk.internal.di

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkManager
import com.talvario.sdk.AppConfiguration
import com.talvario.sdk.BtScan8Bootstrapper as BtScan8ActivationManager
import com.talvario.sdk.BtScan8ConnectionUtility
import com.talvario.sdk.BtScan8ConnectionUtilityImpl
import com.talvario.sdk.BtScan8WorkScheduler
import com.talvario.sdk.BtScan8WorkSchedulerImpl
import com.talvario.sdk.BtScanBootstrapper
import com.talvario.sdk.BtScanExtensions
import com.talvario.sdk.BtScanExtensionsImpl
import com.talvario.sdk.CoreEnv
import com.talvario.sdk.CoreProfileDataStore
import com.talvario.sdk.CoreProfileDataStoreSharedPrefs
import com.talvario.sdk.DefaultCoreEnv
import com.talvario.sdk.FeConfigFactory
import com.talvario.sdk.FeConfigFactoryImpl
import com.talvario.sdk.InternalConfigExtensions
import com.talvario.sdk.InternalConfigExtensionsImpl
import com.talvario.sdk.LegacyBtScanBootstrapperFactory
import com.talvario.sdk.TagEnv
import com.talvario.sdk.TagEnvImpl
import com.talvario.sdk.UserManager
import com.talvario.sdk.btpersistentscan.BtOffConnectionStateImpl
import com.talvario.sdk.btpersistentscan.BtOffConnectionStateNoOp
import com.talvario.sdk.btpersistentscan.BtPersistentScanState
import com.talvario.sdk.btpersistentscan.BtReactivePlanter
import com.talvario.sdk.btpersistentscan.BtReactivePlanterImpl
import com.talvario.sdk.cms.CmsProvider
import com.talvario.sdk.internal.datareset.DrivewellLogoutDataResetImpl
import com.talvario.sdk.internal.datareset.LogoutDataReset
import com.talvario.sdk.internal.profile.ProfileManager
import com.talvario.sdk.internal.profile.ProfileManagerImpl
import com.talvario.sdk.internal.service.AlwaysLaunchingForegroundServiceLauncher
import com.talvario.sdk.internal.service.Android12ForegroundServiceLauncher
import com.talvario.sdk.internal.service.Android12ForegroundServiceUnblocker
import com.talvario.sdk.internal.service.ForegroundServiceLauncher
import com.talvario.sdk.internal.service.ForegroundServiceUnblocker
import com.talvario.sdk.internal.service.NoOpForegroundServiceLauncher
import com.talvario.sdk.internal.service.ServiceIntentFactory
import com.talvario.sdk.internal.service.ServiceIntentFactoryImpl
import com.talvario.sdk.internal.service.ServiceStarter
import com.talvario.sdk.internal.service.ServiceStarterImpl
import com.talvario.sdk.internal.tag.TagMuleManager
import com.talvario.sdk.internal.tag.TagMuleManagerImpl
import com.talvario.sdk.internal.tag.TagScanLogger
import com.talvario.sdk.internal.tag.TagScanLoggerImpl
import com.talvario.sdk.internal.tag.TagWhitelistLogOnAuthUtility
import com.talvario.sdk.internal.tag.TagWhitelistLogOnAuthUtilityImpl
import com.talvario.sdk.internal.tag.TagWhitelistManager
import com.talvario.sdk.internal.tag.TagWhitelistManagerImpl
import com.talvario.sdk.internal.tickuploader.SensorEngineTickFileUploadManagerWrapper
import com.talvario.sdk.internal.tickuploader.SensorEngineTickFileUploadManagerWrapperImpl
import com.talvario.sdk.internal.user.BroadcastSender
import com.talvario.sdk.internal.user.BroadcastSenderImpl
import com.talvario.sdk.internal.util.TimeProvider
import com.talvario.sdk.internal.util.TimeProviderImpl
import com.talvario.sdk.security.SecretsProvider
import com.talvario.sdk.types.Configuration
import com.talvario.sdk.util.GsonHelper
import com.talvario.sdk.util.Sp
import com.google.gson.Gson
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

/**
 * Provides SDK bindings: Configuration, SharedPreferences, WorkManager, Gson, BtScanBootstrapper,
 * and abstract bindings for:
 * - ProfileManager (→ ProfileManagerImpl)
 * - TagWhitelist* / TagScan* / TagMuleManager (→ *Impl)
 * - SensorEngineTickFileUploadManagerWrapper (→ Impl)
 * - TimeProvider (→ TimeProviderImpl)
 */

@dagger.Module
internal interface SdkModule {
    @dagger.Binds
    @javax.inject.Singleton
    fun getTagWhitelistManager(manager: TagWhitelistManagerImpl): TagWhitelistManager

    @dagger.Binds
    @javax.inject.Singleton
    fun getTagScanLogger(tagScanLogger: TagScanLoggerImpl): TagScanLogger

    @dagger.Binds
    @javax.inject.Singleton
    fun getTagWhitelistLogOnAuthUtility(utility: TagWhitelistLogOnAuthUtilityImpl): TagWhitelistLogOnAuthUtility

    @dagger.Binds
    @javax.inject.Singleton
    fun getTagMuleManager(muleManager: TagMuleManagerImpl): TagMuleManager

    /**
     * TagEnv resolves to TagEnvImpl for every injection site.
     */
    @dagger.Binds
    @javax.inject.Singleton
    fun bindTagEnv(env: TagEnvImpl): TagEnv

    @dagger.Binds
    @javax.inject.Singleton
    fun bindServiceStarter(starter: ServiceStarterImpl): ServiceStarter

    @dagger.Binds
    @javax.inject.Singleton
    fun bindTimeProvider(timeProvider: TimeProviderImpl): TimeProvider

    /**
     * DefaultCoreEnv is the only CoreEnv this module offers.
     */
    @dagger.Binds
    @javax.inject.Singleton
    fun bindCoreEnv(env: DefaultCoreEnv): CoreEnv

    @dagger.Binds
    @javax.inject.Singleton
    fun bindTickFileUploader(wrapper: SensorEngineTickFileUploadManagerWrapperImpl): SensorEngineTickFileUploadManagerWrapper

    /**
     * ProfileManager users all share one ProfileManagerImpl.
     */
    @dagger.Binds
    @javax.inject.Singleton
    fun bindProfileManager(impl: ProfileManagerImpl): ProfileManager

    @dagger.Binds
    @javax.inject.Singleton
    fun bindServiceIntentFactory(factory: ServiceIntentFactoryImpl): ServiceIntentFactory

    /**
     * The Android 12 unblocker is bound on every API level, unlike the launcher below, which is
     * chosen at runtime.
     */
    @dagger.Binds
    @javax.inject.Singleton
    fun bindForegroundServiceUnblocker(unblocker: Android12ForegroundServiceUnblocker): ForegroundServiceUnblocker

    @dagger.Binds
    @javax.inject.Singleton
    fun bindBroadcastSender(sender: BroadcastSenderImpl): BroadcastSender

    @dagger.Binds
    @javax.inject.Singleton
    fun bindBtScanExtensions(impl: BtScanExtensionsImpl): BtScanExtensions

    @dagger.Binds
    @javax.inject.Singleton
    fun bindInternalConfigExtensions(impl: InternalConfigExtensionsImpl): InternalConfigExtensions

    @dagger.Binds
    @javax.inject.Singleton
    fun bindLogoutDataReset(impl: DrivewellLogoutDataResetImpl): LogoutDataReset

    @dagger.Binds
    @javax.inject.Singleton
    fun bindBtScan8ConnectionUtility(impl: BtScan8ConnectionUtilityImpl): BtScan8ConnectionUtility

    @dagger.Binds
    @javax.inject.Singleton
    fun bindBtScan8WorkScheduler(impl: BtScan8WorkSchedulerImpl): BtScan8WorkScheduler

    /**
     * BtReactivePlanter always resolves to BtReactivePlanterImpl. No runtime switch is applied,
     * unlike the BT scan bootstrapper.
     */
    @dagger.Binds
    @javax.inject.Singleton
    fun bindBtReactivePlanter(impl: BtReactivePlanterImpl): BtReactivePlanter

    @dagger.Binds
    @javax.inject.Singleton
    fun bindFeConfigFactory(impl: FeConfigFactoryImpl): FeConfigFactory

    companion object {
        /**
         * Configuration is read from AppConfiguration once and cached. provideCoreProfileDataStore
         * here and provideCmtCore in the core module both depend on it.
         */
        @Provides
        @Singleton
        fun provideConfiguration(@ApplicationContext context: Context): Configuration =
            AppConfiguration.getConfiguration(context)

        @Provides
        @Singleton
        @SpSharedPreferences
        fun provideSpSharedPrefs(@ApplicationContext context: Context): SharedPreferences =
            Sp.get(context)

        /**
         * The persisted file comes from Sp.getPersisted and is a separate instance. The logout
         * reset code does not touch it.
         */
        @Provides
        @Singleton
        @SpPersistedSharedPreferences
        fun provideSpPersistedSharedPrefs(@ApplicationContext context: Context): SharedPreferences =
            Sp.getPersisted(context)

        /**
         * The profile store receives the same SP preferences that logout clears, along with
         * secrets and configuration, and is created once through
         * CoreProfileDataStoreSharedPrefs.get.
         */
        @Provides
        @Singleton
        fun provideCoreProfileDataStore(
            @ApplicationContext context: Context,
            secretsProvider: SecretsProvider,
            @SpSharedPreferences sharedPrefs: SharedPreferences,
            configuration: Configuration,
        ): CoreProfileDataStore =
            CoreProfileDataStoreSharedPrefs.get(context, secretsProvider, sharedPrefs, configuration)

        /**
         * WorkManager is fetched from its own process-wide getInstance and cached here as a
         * singleton.
         */
        @Provides
        @Singleton
        fun getWorkManager(@ApplicationContext context: Context): WorkManager =
            WorkManager.getInstance(context)

        /**
         * One Gson from GsonHelper is shared by every class that injects Gson.
         */
        @Provides
        @Singleton
        fun getGson(): Gson = GsonHelper.getGson()

        /**
         * CmsProvider is constructed directly with the application context, and only once.
         */
        @Provides
        @Singleton
        fun provideCmsProvider(@ApplicationContext context: Context) = CmsProvider(context)

        @Provides
        @Singleton
        fun provideLocalBroadcastManager(context: Context) = LocalBroadcastManager.getInstance(context)

        @Provides
        @Singleton
        fun getBtScanBootstrapper(
            internalConfigExtensions: InternalConfigExtensions,
            btScan8Bootstrapper: javax.inject.Provider<BtScan8ActivationManager>,
            legacyBtScanBootstrapper: javax.inject.Provider<
                LegacyBtScanBootstrapperFactory,
            >,
        ): BtScanBootstrapper =
            if (internalConfigExtensions.isBtPersistentScanEnabled) {
                // When the flag is true, the result is the BtScan8Bootstrapper instance, imported
                // here under the alias BtScan8ActivationManager.
                btScan8Bootstrapper.get()
            } else {
                // When the flag is false, the legacy path builds its bootstrapper through the
                // factory's create(). Only this branch's Provider is called, so the BtScan8 side
                // is never constructed.
                legacyBtScanBootstrapper.get().create()
            }

        @Provides
        @Singleton
        fun provideUserManager(@ApplicationContext context: Context): UserManager =
            UserManager.get(context)

        /**
         * Uses the Android 12 launcher when both the device and the app target API 31+,
         * otherwise the always-launching one. [noOpLauncher] is not used.
         */
        @Provides
        @Singleton
        fun getForegroundServiceLauncher(
            @ApplicationContext context: Context,
            android12Launcher: javax.inject.Provider<Android12ForegroundServiceLauncher>,
            alwaysLaunchingLauncher: javax.inject.Provider<
                AlwaysLaunchingForegroundServiceLauncher,
            >,
            noOpLauncher: NoOpForegroundServiceLauncher,
        ): ForegroundServiceLauncher =
            when {
                // Example: on a device running API 33 with an app targeting API 30, the second
                // check fails, so the always-launching launcher is used. Only the chosen
                // Provider's get() runs. noOpLauncher is a plain parameter, so Dagger still
                // supplies an instance when this method runs.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.S ->
                    android12Launcher.get()

                else -> alwaysLaunchingLauncher.get()
            }

        /**
         * Always provides the real implementation; [noOp] is not used.
         */
        @Provides
        @Singleton
        fun provideBtOffConnectionState(
            impl: javax.inject.Provider<BtOffConnectionStateImpl>,
            noOp: javax.inject.Provider<BtOffConnectionStateNoOp>,
        ): BtPersistentScanState =
            impl.get()
    }
}
