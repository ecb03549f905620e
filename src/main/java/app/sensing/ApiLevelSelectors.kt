/*
 * Picks one of two implementations by the running Android API level for injection. Each selector
 * compares Build.VERSION.SDK_INT with a version code on every call. The Provider-taking selectors
 * call get() only on the chosen provider, so this code never asks the other provider for an
 * instance.
 */
package app.sensing

import android.os.Build
import javax.inject.Provider

object ApiLevelSelectors {
    fun selectAppStandbyBucketProvider(
        fromApi28AppStandbyBucketProvider: Provider<CountSource>,
        belowApi28AppStandbyBucketProvider: Provider<CountSource>
    ): CountSource {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            fromApi28AppStandbyBucketProvider.get()
        } else {
            belowApi28AppStandbyBucketProvider.get()
        }
    }

    /**
     * This selector takes both instances already built rather than providers, so both exist even
     * though only one is returned. API 31 (S) and above gets the connect-permission check.
     */
    fun selectBluetoothHeadsetAudio(
        bluetoothHeadsetAudioPre31: BluetoothConnectionCheck,
        bluetoothHeadsetAudioPost31: BluetoothConnectPermissionCheck
    ): BluetoothHeadsetAudio {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bluetoothHeadsetAudioPost31
        } else {
            bluetoothHeadsetAudioPre31
        }
    }

    fun selectAutoRevokePermissionChecker(
        belowApi30AutoRevokePermissionCheckerProvider: Provider<PermissionVersionSource>,
        fromApi30AutoRevokePermissionCheckerProvider: Provider<PermissionVersionSource>
    ): PermissionVersionSource {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            fromApi30AutoRevokePermissionCheckerProvider.get()
        } else {
            belowApi30AutoRevokePermissionCheckerProvider.get()
        }
    }

    /**
     * API 30 (R) and up uses the fromApi30 provider; anything lower, including levels below 23,
     * falls to the fromApi23 provider.
     */
    fun selectConnectivityUtil(
        fromApi23ConnectivityUtilProvider: Provider<SessionStore>,
        fromApi30ConnectivityUtilProvider: Provider<SessionStore>
    ): SessionStore {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            fromApi30ConnectivityUtilProvider.get()
        } else {
            fromApi23ConnectivityUtilProvider.get()
        }
    }

    /**
     * Below API 30 the unavailable implementation is returned instead of the real one.
     */
    fun selectProcessExitDetailProvider(
        processExitDetailProviderImpl: Provider<ObSource>,
        processExitDetailProviderUnavailableImpl: Provider<ObSource>
    ): ObSource {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            processExitDetailProviderImpl.get()
        } else {
            processExitDetailProviderUnavailableImpl.get()
        }
    }
}
