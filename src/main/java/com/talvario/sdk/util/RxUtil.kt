/*
 * Bridges coroutine work to RxJava observers and taps observer emissions. Both observe overloads
 * wrap the observer, build a lazily started job on dispatchers.default, give onSubscribe a
 * Disposable that cancels that job, then start it, so the subscription exists before any item
 * arrives. A suspend block yields one item then completion, and a Flow yields each collected item
 * then completion. hook returns a delegating observer that runs a side action before each onNext.
 */
package com.talvario.sdk.util

import io.reactivex.disposables.Disposable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.Flow
import io.reactivex.Observer

fun <T> CoroutineScope.observe(
    observer: Observer<in T>,
    dispatchers: Dispatchers,
    dispatchPolicy: Dispatchers.() -> CoroutineDispatcher,
    block: suspend CoroutineScope.() -> T,
) {
    val externalObserver = DispatchedObserver(observer, dispatchers.dispatchPolicy())
    val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // This launch runs in the receiver scope, not the supervised one, so onError is sent
            // from a new coroutine there.
            launch {
                externalObserver.onError(exception)
            }
        }
    }
    // LAZY start keeps block from running until onSubscribe has received the disposable at the end
    // of this function.
    val upstream = launch(dispatchers.default, start = CoroutineStart.LAZY) {
        // Failures of the child reach the observer through the handler instead of cancelling the scope.
        supervisorScope {
            launch(handler) {
                externalObserver.onNext(block())
                externalObserver.onComplete()
            }
        }
    }
    val disposable = object : Disposable {
        override fun dispose() {
            // Cancelling the outer job also cancels the supervised child, so a running block or
            // collect stops.
            upstream.cancel()
        }

        override fun isDisposed(): Boolean = upstream.isCancelled
    }
    externalObserver.onSubscribe(disposable)
    upstream.start()
}

fun <T> CoroutineScope.observe(
    observer: Observer<in T>,
    dispatchers: Dispatchers,
    dispatchPolicy: Dispatchers.() -> CoroutineDispatcher,
    flow: Flow<T>,
) {
    val externalObserver = DispatchedObserver(observer, dispatchers.dispatchPolicy())
    val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            launch {
                externalObserver.onError(exception)
            }
        }
    }
    val upstream = launch(dispatchers.default, start = CoroutineStart.LAZY) {
        supervisorScope {
            launch(handler) {
                // Items go to the observer in emission order; onComplete is reached only if
                // collect returns without throwing.
                flow.collect {
                    externalObserver.onNext(it)
                }
                externalObserver.onComplete()
            }
        }
    }
    val disposable = object : Disposable {
        override fun dispose() {
            upstream.cancel()
        }

        override fun isDisposed(): Boolean = upstream.isCancelled
    }
    observer.onSubscribe(disposable)
    upstream.start()
}

fun <T> hook(observer: Observer<T>, doOnNext: (T) -> Unit): Observer<T> {
    return object : Observer<T> by observer {
        override fun onNext(t: T & Any) {
            // If doOnNext throws, the wrapped observer never receives this item.
            doOnNext(t)
            observer.onNext(t)
        }
    }
}

/**
 * hook with the observer as receiver, for callers holding an observer of another element type:
 * the items are passed on unchecked.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("hookAny")
fun <T> Observer<*>.hook(doOnNext: (T) -> Unit): Observer<T> = hook(this as Observer<T>, doOnNext)
