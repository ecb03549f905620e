package com.talvario.mobilesdk.core.tminternal.apilog

/**
 * Turns a traced call's result into the text that is logged.
 */
internal typealias LogFormatter<T> = (T) -> String
