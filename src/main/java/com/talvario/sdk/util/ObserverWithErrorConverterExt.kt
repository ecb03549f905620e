/*
 * Extension shorthand that wraps any Observer in the error-converting decorator.
 */
@file:JvmName("ObserverWithErrorConverterKt")

package com.talvario.sdk.util

import io.reactivex.Observer

internal fun <T> Observer<T>.withErrorConverter(errorConverter: OneCmtErrorConverter) : Observer<T> =
    ObserverWithErrorConverter(this, errorConverter)
