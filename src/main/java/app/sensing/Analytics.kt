package app.sensing

/**
 * Logs under the simple name of the calling class; the same helper as [LogUtils].
 */
typealias Analytics = LogUtils
