/*
 * Tracks whether the device has an internet-capable cellular or Wi-Fi network and publishes that
 * as one boolean. Two ConnectivityManager callbacks, registered at construction, each flip a
 * per-transport flag. Every flip recomputes the combined state and pushes it to a plain field, an
 * RxJava BehaviorSubject and a StateFlow, so polling, Rx and coroutine callers all read the same
 * value. Rx observers get the latest value when they subscribe, and later values on the Android
 * main thread.
 */
package app.util

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.talvario.sdk.CLog
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers

class InternetMonitor(connectivityManager: ConnectivityManager) : ConnectivityMonitor {

  companion object {
    private const val TAG = "InternetMonitor"
  }

  private val availabilityFlow = MutableStateFlow(false)
  override val availability: Flow<Boolean> = availabilityFlow

  private val subject = BehaviorSubject.createDefault(
    isInternetAvailable()
  )

  init {
    // Matches only cellular networks that have the internet capability; any onLost here clears the
    // cellular flag.
    connectivityManager.registerNetworkCallback(
      android.net.NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build(),
      object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
          CLog.d(TAG, "onAvailable: mobile $network")
          setMobileAvailable(true)
        }

        override fun onLost(network: Network) {
          CLog.d(TAG, "onLost: mobile $network")
          setMobileAvailable(false)
        }
      })

    connectivityManager.registerNetworkCallback(
      android.net.NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(),
      object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
          CLog.d(TAG, "onAvailable: wifi $network")
          setWifiAvailable(true)
        }

        override fun onLost(network: Network) {
          CLog.d(TAG, "onLost: wifi $network")
          setWifiAvailable(false)
        }
      })
  }

  private var internetAvailable = false
  override fun isInternetAvailable() = internetAvailable

  /** The availability as it changes, starting with the current one. */
  fun connectivityFlow(): Flow<Boolean> = availability

  override fun isConnected(): Boolean = isInternetAvailable()

  private var mobileAvailable = false
  private var wifiAvailable = false

  @Synchronized
  override fun subscribe2(observer: Observer<Boolean>) {
    subject.observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
  }

  /**
   * Writes one value to all three outputs. It is public, so a caller can set a state that lasts
   * until the next network callback. The StateFlow skips a value equal to its current one, while
   * the subject emits on every call.
   */
  fun updateInternetState(internet: Boolean) {
    internetAvailable = internet
    subject.onNext(internet)
    availabilityFlow.value = internet
  }

  private fun refreshState() {
    // Either transport is enough: losing cellular while Wi-Fi is up gives false || true, so the
    // state stays true.
    updateInternetState(mobileAvailable || wifiAvailable)
    CLog.i(TAG, "mobile=$mobileAvailable wifi=$wifiAvailable internet=$internetAvailable")
  }

  private fun setMobileAvailable(f: Boolean) {
    mobileAvailable = f
    refreshState()
  }

  private fun setWifiAvailable(e: Boolean) {
    wifiAvailable = e
    refreshState()
  }
}
