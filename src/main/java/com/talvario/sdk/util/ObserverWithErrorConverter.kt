/*
 * Decorates an RxJava Observer so that errors pass through the OneCmtErrorConverter before
 * reaching the delegate; all other callbacks are forwarded unchanged, so only exception types
 * differ.
 */
package com.talvario.sdk.util

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class ObserverWithErrorConverter<T>(
    private val delegate: Observer<T>,
    private val errorConverter: OneCmtErrorConverter
): Observer<T> {
    override fun onComplete() {
        delegate.onComplete()
    }

    override fun onError(throwable: Throwable) {
        delegate.onError(errorConverter.toBackwardsCompatibleException(throwable))
    }

    override fun onNext(t: T & Any) {
        delegate.onNext(t)
    }

    override fun onSubscribe(p0: Disposable) {
        delegate.onSubscribe(p0)
    }
}
