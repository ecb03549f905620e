package app.sensing

/**
 * The kind of network the phone is on, as NetworkTypeNames numbers it (1 none, 2 Wi-Fi, 3 and up
 * the cellular generations); recorded with every location.
 */
interface SessionStore {
    fun getNetworkType(): Int
}
