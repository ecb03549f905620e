/*
 * Takes the serialized body from PassThruRequester's callback post and sends it: each onNext
 * starts a POST through performRequest on an io thread, and createResponseObserver parses the
 * reply and delivers it to the caller's observer on the chosen scheduler. A serialization error
 * from upstream is forwarded to that observer on the same scheduler, and onComplete only logs. The
 * requester, the request settings and the delivery target are all fixed at construction.
 */
package com.talvario.sdk;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The raw Map fields hold the caller's query parameters and headers; the query map may be changed
 * by the request builder during each POST.
 */
class PostChainObserver implements Observer {

    final PassThruRequester requester;
    final String path;
    final Map queryParams;
    final Map headers;
    final Type responseType;
    final Gson gson;
    final Observer observer;
    final Scheduler scheduler;

    PostChainObserver(PassThruRequester requester,
                      String path,
                      Map queryParams,
                      Map headers,
                      Type responseType,
                      Gson gson,
                      Observer observer,
                      Scheduler scheduler
                      ) {
        this.requester = requester;
        this.path = path;
        this.queryParams = queryParams;
        this.headers = headers;
        this.responseType = responseType;
        this.gson = gson;
        this.observer = observer;
        this.scheduler = scheduler;
    }

    /**
     * performRequest blocks, so the POST runs in its own Observable subscribed on io; its body
     * reaches the caller through the same parsing observer the GET path uses.
     */
    public void sendPostBody(final String body) {
        CLog.d("PassThru", "POST onNext [" + path + "] body=[" + body + "]");
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                try {
                    CLog.d("PassThru", "POST onNext [" + path + "], starting request");
                    requester.performRequest(PassThruRequester.REQUEST_METHOD.POST
                            , emitter
                            , path
                            , queryParams
                            , headers
                            , body
                    );
                } catch (Exception ex) {
                    // A request failure goes through createResponseObserver's onError, which moves
                    // it to the caller's scheduler.
                    if (!emitter.isDisposed())
                        emitter.onError(ex);
                    else
                        CLog.w("PassThru", "POST but no active subscriber");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(
                requester.createResponseObserver(path
                        , responseType
                        , gson
                        , observer
                        , scheduler
                )
        );
    }

    @Override
    public void onComplete() {
        CLog.d("PassThru", "POST onComplete");
    }

    @Override
    public void onError(final Throwable e) {
        CLog.d("PassThru", "POST onError " + e.getMessage());
        // Re-emitted through a new Observable so that the error reaches the caller on the chosen
        // scheduler rather than on io.
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                } else {
                    CLog.w("PassThru", "POST to [" + path + "] discarded due to observer disposed ");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(scheduler).subscribe(observer);
    }

    @Override
    public void onNext(Object body) {
        // Upstream always emits a String, either the given text or the serialized JSON.
        this.sendPostBody((String)body);
    }

    @Override
    public void onSubscribe(Disposable d) {
        CLog.d("PassThru", "POST onSubscribe");
    }

}
