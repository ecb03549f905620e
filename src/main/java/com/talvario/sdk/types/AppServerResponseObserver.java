package com.talvario.sdk.types;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Passes a request's subscription, response, error and completion on to the caller's observer.
 * Subclasses override onNext or onError to act on a response before passing it on.
 */
public class AppServerResponseObserver<T> implements Observer<T> {

    private final Observer observer;

    public AppServerResponseObserver(Observer observer) {
        this.observer = observer;
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(T response) {
        observer.onNext(response);
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void onComplete() {
        observer.onComplete();
    }
}
