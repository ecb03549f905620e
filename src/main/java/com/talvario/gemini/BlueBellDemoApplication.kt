/*
 * Starts the process by bringing up the Sdk with the injected service configuration, turning on
 * Crashlytics with the device id and preparing the app and SDK preferences. It registers event
 * types on RxEventBus before emitting SDK objects on it. It watches the UserManager's stream of
 * user ids. A drop to a non-positive id after a registered one wipes the app's onboarding keys,
 * its database, cookies and web storage, then restarts at SplashActivity; a positive id after an
 * earlier one switches drive detection to EXTERNAL_ONLY. Lifecycle callbacks track the resumed
 * activity so that logout can finish it, and the class supplies WorkManager with Hilt's worker
 * factory.
 */
package com.talvario.gemini

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.os.LocaleList
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebStorage
import androidx.core.app.NotificationManagerCompat
import app.analytics.AnalyticsManagerHolder
import app.telematics.SettingsCallbacks as TelematicsEvents
import com.talvario.gemini.analytics.GeminiAnalyticsManager
import com.talvario.gemini.data.source.local.AppDataBase
import com.talvario.gemini.types.VehicleResponse
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.gemini.ui.ActivityHolder
import com.talvario.sdk.AppConfiguration
import com.talvario.sdk.IncidentManagerDebugger
import com.talvario.sdk.OnNextObserver
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.ProtectedMethodAccessor
import com.talvario.sdk.Sdk
import com.talvario.sdk.TagStatusManager
import com.talvario.sdk.UserManager
import com.talvario.sdk.types.AppServerResponseException
import com.talvario.sdk.types.Configuration
import com.talvario.sdk.types.Device
import com.talvario.sdk.types.DriveDetectorType
import com.talvario.sdk.types.PanicAlertStatus
import com.talvario.sdk.types.PreregisterResponse
import com.talvario.sdk.types.RecordingLevel
import com.talvario.sdk.types.RegisterResponse
import com.talvario.sdk.types.RequestPinResponse
import com.talvario.sdk.types.ServiceConfiguration
import com.talvario.sdk.types.ServiceState
import com.talvario.sdk.types.TagConnectionStatus
import com.talvario.sdk.util.CMTUncaughtExceptionHandler
import com.talvario.sdk.util.PermissionUtils
import com.talvario.sdk.util.Sp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.HiltAndroidApp
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import androidx.hilt.work.HiltWorkerFactory
import androidx.navigation.NavController

/**
 * Application object; sets up the Sdk and the app's event bus.
 */
@HiltAndroidApp
class BlueBellDemoApplication : HiltApplicationBase(), androidx.work.Configuration.Provider {
    /**
     * The Sdk's initialisation code.
     */
    override fun onCreate() {
        // Runs first, because the next lines already read the @Inject fields scopeProvider and
        // serviceConfiguration.
        super.onCreate()
        // Code that reads scopeProvider gets this Default-dispatcher scope only after this line;
        // before it, the reference holds whatever it was injected with.
        scopeProvider.set(CoroutineScope(Dispatchers.Default))

        // The SDK is initialised before any AppConfiguration, UserManager or other SDK object is
        // fetched below.
        Sdk.init(this, serviceConfiguration)

        configuration = AppConfiguration.getConfiguration(this)
        configuration?.apply {
            enableVerboseLogcat(false)
        }

        analyticsManager = GeminiAnalyticsManager(this)
        analyticsWrapper.attach(analyticsManager)

        with(FirebaseCrashlytics.getInstance()) {
            // Collection is switched on at each start, and every crash report carries the SDK
            // device id under the key cmt_device_id.
            setCrashlyticsCollectionEnabled(true)
            setCustomKey("cmt_device_id", configuration!!.getDeviceID())
        }

        CMTUncaughtExceptionHandler.install()

        // The app's own UI flags live in this file, including the onboarding and tutorial keys
        // that are removed on logout.
        appSharedPreferences = getSharedPreferences(
            "gemini_ui_prefs",
            Context.MODE_PRIVATE
        )
        sdkSharedPreferences = Sp.get(this)

        val conf = LocaleList(Locale.ENGLISH)
        resources.configuration.setLocales(conf)

        // Clears any notifications this app left showing from an earlier run.
        NotificationManagerCompat.from(this).cancelAll()

        userManager = UserManager.get(this)

        // initSdkSettings registers the bus types first, so UserManager and PassThruRequester are
        // already registered before the next two calls emit those objects.
        initSdkSettings()
        subscribeUserManager()
        registerLifecycleCallbacks()
        initPassThru()
        initIncidentManager()
    }

    private fun initSdkSettings() {
        // Types are registered by class, either with resetSubject or with attachSubject(…, true).
        // The objects emitted later in onCreate (TelematicsEvents, UserManager and
        // PassThruRequester) all have their class in this list.
        RxEventBus.resetSubject(MainActivity::class.java)
        RxEventBus.resetSubject(NavController::class.java)
        RxEventBus.resetSubject(ServiceState::class.java)
        RxEventBus.resetSubject(UserManager::class.java)
        RxEventBus.resetSubject(TelematicsEvents::class.java)
        RxEventBus.resetSubject(Throwable::class.java)
        RxEventBus.resetSubject(PriorityItemSet::class.java)
        RxEventBus.resetSubject(PassThruRequester::class.java)
        RxEventBus.resetSubject(TagStatusManager::class.java)
        RxEventBus.resetSubject(TagConnectionStatus::class.java)

        RxEventBus.attachSubject(RecordingLevel::class.java, true)
        RxEventBus.attachSubject(RequestPinResponse::class.java, true)
        RxEventBus.attachSubject(RegisterResponse::class.java, true)
        RxEventBus.attachSubject(AbstractEmptyHolder::class.java, true)
        RxEventBus.attachSubject(MotionErrorHandler::class.java, true)
        RxEventBus.attachSubject(PreregisterResponse::class.java, true)
        RxEventBus.attachSubject(PanicAlertStatus::class.java, true)
        RxEventBus.attachSubject(Bitmap::class.java, true)
        RxEventBus.resetSubject(AbstractPlaceholder::class.java)
        RxEventBus.attachSubject(AppServerResponseException::class.java, true)

        RxEventBus.attachSubject(BaseAbstractStub::class.java, true)
        RxEventBus.attachSubject(CallbackHolder::class.java, true)
        RxEventBus.attachSubject(VehiclesResponse::class.java, true)
        RxEventBus.attachSubject(VehicleResponse::class.java, true)


        // Both setup-issue flags are written from the current permission state before this object
        // is emitted, so the emit happens only after the flags are current.
        val ev = TelematicsEvents(this)
        DeviceUtils.applyFlagUpdate(
            DeviceUtils.SetupIssue.BACKGROUND_LOCATION_PERMISSION,
            Device.LocationPermissionState.ALWAYS == PermissionUtils.getNetLocPermissionState(this)
        )
        DeviceUtils.applyFlagUpdate(
            DeviceUtils.SetupIssue.LOCATION_PERMISSION,
            DeviceUtils.hasBackgroundLocationPermission(this)
        )
        Sp.get(this)
        RxEventBus.emitByType(ev)
    }

    private fun initIncidentManager() {
        IncidentManagerDebugger.get(this)
    }

    private fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                }

                override fun onActivityStarted(activity: Activity) {
                }

                // currentActivity holds the activity between its resume and pause and is null
                // otherwise. inForegroundActivityProvider is set on each resume and never cleared
                // here, so after a pause it still holds the last resumed activity.
                override fun onActivityResumed(activity: Activity) {
                    currentActivity = activity
                    inForegroundActivityProvider.activity = activity
                }

                override fun onActivityPaused(activity: Activity) {
                    // Only currentActivity is cleared, so a logout while no activity is resumed
                    // finishes nothing.
                    currentActivity = null
                }

                override fun onActivityStopped(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }
            })
    }

    private fun initPassThru() {
        passThruRequester = PassThruRequester.get(this)
        RxEventBus.emitByType(passThruRequester)
    }

    private fun subscribeUserManager() {
        RxEventBus.emitByType(userManager)
        userManager.subscribe(object : OnNextObserver<Long>() {
            /**
             * null until the first user id arrives, afterwards whether a user is registered
             */
            private var onboardedState: Boolean? = null

            override fun onNext(userId: Long) {
                onUserStatusChanged(userId)
            }

            fun onUserStatusChanged(userId: Long) {
                // The first id only records the state. After that, a non-positive id that follows
                // another non-positive one is ignored; otherwise the id picks the branch. For ids
                // 5, 0, 0, 7: 5 is recorded, the first 0 runs the logout path, the second 0 is
                // skipped, and 7 sets EXTERNAL_ONLY.
                if (onboardedState != null && !(userId <= 0 && onboardedState == false)) {
                    if (userId <= 0) { // not registered: user logged out
                        RxEventBus.resubscribeAll()

                        // Removes the two flags so they read as unset for the next user; apply
                        // writes the change to disk asynchronously.
                        val editor = appSharedPreferences.edit()
                        editor.remove("IS_USER_ONBOARDED_KEY")
                        editor.remove("IS_TUTORIAL_COMPLETED_KEY")
                        editor.apply()

                        // clear db
                        Thread { this@BlueBellDemoApplication.appDatabase.clearAllTables() }.start()

                        // close the current activity of the previous user
                        currentActivity?.finish()
                        // clear cookies and web storage
                        Log.i(TAG, "Clearing cookies")
                        CookieManager.getInstance().removeAllCookie()
                        // Deletes the data that WebViews in this app keep through the JavaScript
                        // storage APIs, such as localStorage.
                        WebStorage.getInstance().deleteAllData()
                        // go back to splash activity
                        applicationContext.let {
                            val intent = Intent(it, SplashActivity::class.java)
                            // The intent starts from the application context, which has no task of
                            // its own, so NEW_TASK is required. CLEAR_TASK drops the previous
                            // user's activities, so SplashActivity becomes the only one.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                    } else {
                        // User is logged in
                        AppConfiguration.getConfiguration(this@BlueBellDemoApplication.applicationContext)
                            .setActiveDriveDetector(DriveDetectorType.EXTERNAL_ONLY)
                    }
                }
                // Updated on every id; a repeated non-positive id (e.g. 0 then 0) does not run the
                // logout path again.
                onboardedState = userId > 0
            }
        })
    }

    fun disableLteDriveDetection() {
        // stop drive detection for LTE user
        AppConfiguration.getConfiguration(this)
            .setDriveDetectionAllowedByClient(false, "IS_LTE_USER")
    }

    /**
     * WorkManager takes its configuration from this provider, so workers are created by Hilt's
     * factory and can receive injected dependencies. Because workerFactory is lateinit and
     * injected, reading this before injection throws.
     */
    override val workManagerConfiguration: androidx.work.Configuration get() =
        androidx.work.Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()


    /**
     * All three are set in onCreate; userManager is set there before subscribeUserManager reads
     * it.
     */
    private lateinit var userManager: UserManager
    private lateinit var configuration: Configuration
    private lateinit var passThruRequester: PassThruRequester

    companion object {
        private const val TAG = "BlueBellDemoApplication"
        /**
         * Assigned in the init block below when the object is constructed, which is before
         * onCreate.
         */
        private var instance: BlueBellDemoApplication? = null
    }

    init {
        instance = this
    }

    private var currentActivity: Activity? = null

    @Inject
    lateinit var scopeProvider: AtomicReference<CoroutineScope>

    lateinit var appSharedPreferences: SharedPreferences

    /**
     * Filled from Sp.get in onCreate; pushPreferences returns it.
     */
    lateinit var sdkSharedPreferences: SharedPreferences

    /** The app's preferences ("gemini_ui_prefs") under the names the screens use. */
    val preferences: SharedPreferences get() = appSharedPreferences

    /**
     * Returns the same object as preferences, preferences() and getUserPreferences(). Reading any
     * of them before onCreate throws, because appSharedPreferences is lateinit.
     */
    val appPreferences: SharedPreferences get() = appSharedPreferences

    /** The SDK's preferences, where its sync reads the push token. */
    val pushPreferences: SharedPreferences get() = sdkSharedPreferences

    @Inject
    lateinit var appDatabase: AppDataBase

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var serviceConfiguration: ServiceConfiguration

    /**
     * Created in onCreate and handed to analyticsWrapper; analytics and tracker() return this same
     * instance.
     */
    lateinit var analyticsManager: GeminiAnalyticsManager

    val analytics: GeminiAnalyticsManager get() = analyticsManager

    /** The analytics the screens log their clicks and events to. */
    fun tracker(): GeminiAnalyticsManager = analyticsManager

    /** The app's preferences, as the onboarding screens read and write them. */
    fun preferences(): SharedPreferences = appSharedPreferences

    fun getUserPreferences(): SharedPreferences = appSharedPreferences

    /** Fetches the SDK's configuration from the server again (after a sign-in, for the new account). */
    fun refresh() {
        ProtectedMethodAccessor.syncherRefreshConfig(this)
    }

    @Inject
    lateinit var inForegroundActivityProvider: ActivityHolder

    @Inject
    lateinit var analyticsWrapper: AnalyticsManagerHolder
}
