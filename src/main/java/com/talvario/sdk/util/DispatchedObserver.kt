/*
 * Forwards RxJava Observer callbacks to a delegate on a chosen dispatcher; onComplete, onError and
 * onNext suspend until they run there, while onSubscribe runs inline.
 */
package com.talvario.sdk.util

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class DispatchedObserver<T>(
    private val delegate: Observer<T>,
    private val dispatcher: CoroutineDispatcher,
) {
    suspend fun onComplete() = withContext(dispatcher) {
        delegate.onComplete()
    }

    suspend fun onError(throwable: Throwable) = withContext(dispatcher) {
        delegate.onError(throwable)
    }

    suspend fun onNext(t: T) = withContext(dispatcher) {
       // A null item throws NullPointerException to the suspending caller instead of reaching the
       // delegate.
       delegate.onNext(t!!)
    }

    fun onSubscribe(d: Disposable) =
        delegate.onSubscribe(d)

}
