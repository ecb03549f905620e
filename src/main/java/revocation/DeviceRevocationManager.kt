package revocation

import android.util.Log
import com.talvario.sdk.UserManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * Acts on the server saying this device's session is no longer valid: signs the user out through
 * the SDK, which ends the session on the phone and lets the app return to sign-in.
 */
class DeviceRevocationManager @Inject constructor(
    private val userManager: UserManager
) {

    fun handleRevocation() {
        Log.w(TAG, "device revoked, signing out")
        userManager.deauthorize(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(response: Any) {
                Log.i(TAG, "signed out: $response")
            }

            override fun onError(e: Throwable) {
                Log.w(TAG, "sign-out failed $e")
            }

            override fun onComplete() {}
        })
    }

    companion object {
        private const val TAG = "DeviceRevocationManager"
    }
}
