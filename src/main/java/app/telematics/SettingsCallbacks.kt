package app.telematics

import android.content.Context
import com.talvario.gemini.AuthStateChange
import com.talvario.gemini.RxEventBus
import com.talvario.sdk.OnNextObserver
import com.talvario.sdk.UserManager
import com.talvario.sdk.VehicleDb
import com.talvario.sdk.types.CoreProfile
import com.talvario.sdk.types.Vehicles

/**
 * The app's telematics session, which the application emits on the event bus at start. Screens
 * reach the signed-in user's profile and vehicles through it: it loads them from the SDK and
 * publishes them on the bus under CoreProfile and Vehicles, whose subjects it attaches (with the
 * signed-in state's) when the bus has none for them yet.
 */
class SettingsCallbacks(private val context: Context) {

    init {
        for (type in arrayOf(CoreProfile::class.java, Vehicles::class.java, AuthStateChange::class.java)) {
            if (!RxEventBus.subjectsByClass.containsKey(type)) {
                RxEventBus.attachSubject(type, true)
            }
        }
    }

    val isAuthenticated: Boolean
        get() = UserManager.get(context).isAuthenticated

    fun loadProfile() {
        UserManager.get(context).getProfile(object : OnNextObserver<CoreProfile>() {
            override fun onNext(profile: CoreProfile) {
                RxEventBus.emit(CoreProfile::class.java, profile)
            }
        })
    }

    fun loadVehicles() {
        VehicleDb.get(context).getVehicles(object : OnNextObserver<Vehicles>() {
            override fun onNext(vehicles: Vehicles) {
                RxEventBus.emit(Vehicles::class.java, vehicles)
            }
        })
    }

    /** Sends the edited profile to the server and publishes it once the server took it. */
    fun saveProfile(profile: CoreProfile) {
        UserManager.get(context).setProfile(profile, object : OnNextObserver<Any>() {
            override fun onNext(response: Any) {
                RxEventBus.emit(CoreProfile::class.java, profile)
            }
        })
    }

    /** Reloads the signed-in user's vehicles (the main screen's periodic vehicle refresh). */
    fun refresh() {
        loadVehicles()
    }

    /** Drops the profile and vehicles held on the bus, as for a new session. */
    fun reset() {
        RxEventBus.emitSentinel(CoreProfile::class.java)
        RxEventBus.emitSentinel(Vehicles::class.java)
    }

    /** Starts the session: loads the profile. */
    fun start() {
        loadProfile()
    }
}
