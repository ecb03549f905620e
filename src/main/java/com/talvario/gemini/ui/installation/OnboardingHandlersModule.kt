package com.talvario.gemini.ui.installation

import android.content.Context
import android.net.wifi.WifiManager
import app.di.AppModule
import app.util.GsonFactory
import com.talvario.gemini.VehicleProvisioningHandler
import com.talvario.gemini.VehicleSettingsHandler
import com.talvario.gemini.data.repository.SyncRepository
import com.talvario.gemini.data.source.local.LocalCacheDao
import com.talvario.gemini.data.source.remote.WebService
import com.talvario.gemini.ui.livepreview.credentials.CameraWifiCredentialWebService
import com.talvario.gemini.ui.livepreview.credentials.CameraWifiCredentialsFetcher
import com.talvario.gemini.ui.livepreview.credentials.SharedPreferencesWifiCredentialStorage
import com.talvario.sdk.PassThruRequester
import coroutine.CoroutineWrapper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import preferences.CameraPreferences

/**
 * What the onboarding screens are given: the server handlers for linking the camera (whose Wi-Fi
 * credentials are fetched again once it is linked) and uploading the camera settings, and the
 * phone's Wi-Fi.
 */
@Module
@InstallIn(SingletonComponent::class)
class OnboardingHandlersModule {

    @Provides
    fun provideVehicleProvisioningHandler(
        @ApplicationContext context: Context,
        dao: LocalCacheDao,
        webService: WebService,
        deviceRepository: SyncRepository,
        wrapper: CoroutineWrapper
    ): VehicleProvisioningHandler {
        val credentials = CameraWifiCredentialsFetcher(
            CameraWifiCredentialWebService(webService, deviceRepository),
            SharedPreferencesWifiCredentialStorage(appPreferences(context))
        )
        return VehicleProvisioningHandler(context, dao, credentials, wrapper, PassThruRequester.get(context))
    }

    @Provides
    fun provideVehicleSettingsHandler(
        @ApplicationContext context: Context,
        cameraPreferences: CameraPreferences
    ): VehicleSettingsHandler =
        VehicleSettingsHandler(context, appPreferences(context), cameraPreferences, GsonFactory.createGson())

    /** The phone's Wi-Fi, which the live preview intro checks before the camera's stream is tried. */
    @Provides
    fun provideWifiManager(@ApplicationContext context: Context): WifiManager =
        context.getSystemService(WifiManager::class.java)!!

    private fun appPreferences(context: Context) =
        context.getSharedPreferences(AppModule.APP_PREFERENCES, Context.MODE_PRIVATE)
}
