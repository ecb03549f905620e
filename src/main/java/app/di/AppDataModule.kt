/*
 * Binds the app's data-layer interfaces to concrete repositories, synchers and senders, built from
 * remote APIs, local DAOs and the user manager. Every provider here is scoped to the singleton
 * component, so each binding is created once per application and then shared. Hilt matches
 * parameters by type, so the order of providers here does not matter. The thumbnail
 * DriveRepository feeds DriveListThumbnailsSyncher, which joins DriveGeocodeSyncher inside
 * MyDrivesRepository, and the SyncRepository from DeviceRepositoryImpl feeds PanicRepository. Each
 * return type appears once, since two providers of one unqualified type would be a duplicate
 * binding.
 */
package app.di

import android.app.Application
import com.talvario.gemini.configuration.ConfigurationFetcher
import com.talvario.gemini.configuration.ConfigurationRepository
import com.talvario.gemini.configuration.RemoteConfigurationDao
import com.talvario.gemini.configuration.RemoteConfigurationRepositoryImpl
import com.talvario.gemini.data.repository.AuthRepository
import com.talvario.gemini.data.repository.CameraSettingsRepositoryImpl
import com.talvario.gemini.data.repository.DeviceRepositoryImpl
import com.talvario.gemini.data.repository.DriveGeocodeSyncher
import com.talvario.gemini.data.repository.DriveListThumbnailsSyncher
import com.talvario.gemini.data.repository.DriveRepository
import com.talvario.gemini.data.repository.DriveWaypointsRepository
import com.talvario.gemini.data.repository.MyDrivesRepository
import com.talvario.gemini.data.repository.PanicRepository
import com.talvario.gemini.data.repository.SyncRepository
import com.talvario.gemini.data.repository.ThumbnailsRepositoryImpl
import com.talvario.gemini.data.repository.VehicleRepositoryImpl
import com.talvario.gemini.data.repository.VideoRepository
import com.talvario.gemini.data.source.local.DriveDetailThumbnailsDao
import com.talvario.gemini.data.source.local.DriveGeocodeDao
import com.talvario.gemini.data.source.local.DriveListThumbnailDao
import com.talvario.gemini.data.source.local.LocalCacheDao
import com.talvario.gemini.data.source.local.MyDrivesDao
import com.talvario.gemini.data.source.local.RecentPanicDao
import com.talvario.gemini.data.source.remote.DownloadAccountApi
import com.talvario.gemini.data.source.remote.ExportRequestApi
import com.talvario.gemini.data.source.remote.GeminiDownloadApi
import com.talvario.gemini.data.source.remote.HealthCheckApi
import com.talvario.gemini.data.source.remote.SupportEmailApi
import com.talvario.gemini.data.source.remote.ThumbnailApi
import com.talvario.gemini.data.source.remote.WebService
import com.talvario.gemini.ui.support.SupportEmailSender
import com.talvario.sdk.UserManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class AppDataModule {

    /**
     * Callers that inject AuthRepository receive this CameraSettingsRepositoryImpl, built from the
     * ExportRequestApi. They see it only through the AuthRepository type.
     */
    @Provides
    @Singleton
    fun provideCameraSettingsRepository(cameraSettingsWebService: ExportRequestApi): AuthRepository {
        return CameraSettingsRepositoryImpl(cameraSettingsWebService)
    }

    @Provides
    @Singleton
    fun provideSupportController(webService: SupportEmailApi): SupportEmailSender {
        return SupportEmailSender(webService)
    }

    /**
     * This SyncRepository is also a parameter of providePanicRepository, so the panic repository
     * holds this same DeviceRepositoryImpl instead of building its own.
     */
    @Provides
    @Singleton
    fun provideDeviceRepository(
            userManager: UserManager,
            deviceDao: LocalCacheDao,
            webService: WebService
    ): SyncRepository {
        return DeviceRepositoryImpl(userManager, deviceDao, webService)
    }

    /**
     * Takes the Application rather than a screen's context, so this app-lifetime singleton keeps
     * no reference to a shorter-lived component.
     */
    @Provides
    @Singleton
    fun provideDriveGeocoder(
            application: Application,
            myDrivesDao: MyDrivesDao,
            driveGeocodeDao: DriveGeocodeDao
    ): DriveGeocodeSyncher {
        return DriveGeocodeSyncher(application, myDrivesDao, driveGeocodeDao)
    }

    /**
     * Needs the DriveRepository from provideDriveDetailThumbnailsRepository, so Hilt builds that
     * thumbnail repository before this syncher.
     */
    @Provides
    @Singleton
    fun provideDriveListThumbnailsSyncher(
            thumbnailsWebService: ThumbnailApi,
            myDrivesDao: MyDrivesDao,
            driveListThumbnailsDao: DriveListThumbnailDao,
            driveDetailThumbnailsRepository: DriveRepository
    ): DriveListThumbnailsSyncher {
        return DriveListThumbnailsSyncher(
                thumbnailsWebService,
                myDrivesDao,
                driveListThumbnailsDao,
                driveDetailThumbnailsRepository
        )
    }

    /**
     * Asking for MyDrivesRepository pulls in both synchers and, through the thumbnail syncher, the
     * thumbnail DriveRepository, all as shared singletons.
     */
    @Provides
    @Singleton
    fun provideMyDrivesSyncher(
            myDrivesWebService: DownloadAccountApi,
            drivesDao: MyDrivesDao,
            driveListThumbnailsSyncher: DriveListThumbnailsSyncher,
            driveGeocoderSyncher: DriveGeocodeSyncher
    ): MyDrivesRepository {
        return MyDrivesRepository(
                myDrivesWebService,
                drivesDao,
                driveListThumbnailsSyncher,
                driveGeocoderSyncher
        )
    }

    @Provides
    @Singleton
    fun provideRemoteConfiguration(
            remoteConfigurationService: ConfigurationFetcher,
            remoteConfigurationDao: RemoteConfigurationDao
    ): ConfigurationRepository {
        return RemoteConfigurationRepositoryImpl(
                remoteConfigurationService,
                remoteConfigurationDao
        )
    }

    /**
     * This ThumbnailsRepositoryImpl is the DriveRepository that DriveListThumbnailsSyncher
     * receives.
     */
    @Provides
    @Singleton
    fun provideDriveDetailThumbnailsRepository(
            webService: ThumbnailApi,
            dio: DriveDetailThumbnailsDao
    ): DriveRepository {
        return ThumbnailsRepositoryImpl(webService, dio)
    }

    /**
     * Consumers see VehicleRepositoryImpl only through the VideoRepository type, and it is backed
     * by the HealthCheckApi alone.
     */
    @Provides
    @Singleton
    fun provideDriveSummaryRepository(
            webService: HealthCheckApi
    ): VideoRepository {
        return VehicleRepositoryImpl(webService)
    }

    @Provides
    @Singleton
    fun providePanicRepository(
            webService: GeminiDownloadApi,
            panicDao: RecentPanicDao,
            deviceRepository: SyncRepository
    ): PanicRepository {
        return PanicRepository(webService, panicDao, deviceRepository)
    }

    /**
     * Needs only the DownloadAccountApi, the same API type MyDrivesRepository receives, and no DAO
     * or syncher.
     */
    @Provides
    @Singleton
    fun provideMyDrivesRepository(
            myDrivesWebService: DownloadAccountApi
    ): DriveWaypointsRepository {
        return DriveWaypointsRepository(myDrivesWebService)
    }
}
