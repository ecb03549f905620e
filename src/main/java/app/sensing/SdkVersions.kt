package app.sensing

/**
 * The versions of the SDKs in the app (name to version), kept by the host SDK. The engine adds
 * its own parts' versions and sends the whole set with heartbeats and the device context.
 */
interface SdkVersions {
    fun getAll(): Map<String, String>

    fun put(sdkName: String, sdkVersion: String)

    fun addVersion(name: String, version: String) = put(name, version)

    fun versions() = getAll()

    val versions: Map<String, String> get() = getAll()
}
