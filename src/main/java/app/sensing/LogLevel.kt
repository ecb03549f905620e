package app.sensing

/** The level LogHelper.log logs at. */
enum class LogLevel {
    ERROR,
}
