package com.talvario.sdk;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer for callers that only want some of the events: items, subscription and completion
 * are ignored unless overridden, and errors are logged.
 */
public abstract class OnNextObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Log.w("OnNextObserver", "request failed: " + e);
    }

    @Override
    public void onComplete() {
    }
}
