package app.sensing

/** The location authorization the engine has now. */
interface ConfigProvider3 {
    fun getConfig(): LocationAuthorization
}
