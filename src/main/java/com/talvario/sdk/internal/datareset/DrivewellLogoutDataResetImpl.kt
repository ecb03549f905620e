/*
 * Watches the authentication state and, each time it reports LoggedOut, clears the PassThru HTTP
 * cache and then wipes the SP shared preferences. runIn only starts this collection, and it keeps
 * running until the given scope is cancelled. Each call starts another collector, so two calls
 * would clear everything twice per logout.
 */
package com.talvario.sdk.internal.datareset

import android.content.SharedPreferences
import com.talvario.mobilesdk.core.api.auth.AuthenticationManager
import com.talvario.mobilesdk.core.api.auth.model.AuthenticationState
import com.talvario.sdk.CLog
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.internal.di.SpSharedPreferences
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class DrivewellLogoutDataResetImpl @Inject constructor(
  private val authenticationManager: AuthenticationManager,
  private val passThruRequester: PassThruRequester,
  @SpSharedPreferences private val sharedPrefs: SharedPreferences,
) : LogoutDataReset {

  /**
   * launchIn's returned Job is dropped, so the only way to stop this watcher is to cancel the
   * scope passed in.
   */
  override fun runIn(scope: CoroutineScope) {
    authenticationManager.state
      .filter { it is AuthenticationState.LoggedOut }
      .onEach {
        // The cache clear runs first and swallows its own failures, so a cache error never stops
        // the preferences wipe below.
        clearPassThruHttpCache()
        clearSharedPreferences()
      }
      .launchIn(scope)
  }

  private fun clearPassThruHttpCache() {
    try {
      passThruRequester.clearHttpCache()
      CLog.v(TAG, "PassThruRequester cleared HttpCache")
    } catch (t: Throwable) {
      CLog.e(TAG, "deauthorize: failed to clear PassThru HTTP cache", t)
    }
  }

  private fun clearSharedPreferences() {
    // clear() removes every key in this file, including keys written by other classes, and apply()
    // updates memory at once while the disk write happens in the background.
    sharedPrefs.edit().clear().apply()
    CLog.i(TAG, "deauthorize: shared preferences cleared")
  }

  companion object {
    private const val TAG = "DrivewellLogoutDataResetImpl"
  }
}
