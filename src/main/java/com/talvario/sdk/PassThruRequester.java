/*
 * Sends HTTP requests to the configured server through one OkHttp client with a disk cache, shared
 * by every instance, and hands the results back as RxJava Observables, as callbacks to a caller's
 * Observer, or as a blocking call. For a GET that may read the cache, it first asks the cache
 * alone, emits any cached body, then asks the network and emits the fresh body only if it differs;
 * a network IOException after a cache hit ends the stream quietly. CmtRequestBuilder turns each
 * relative uri into a full URL with the standard headers. The callback post serializes its body
 * into a one-item stream that PostChainObserver turns into the actual request, and
 * createResponseObserver parses each received body before delivery. Each request that got a cache
 * or network response publishes a NetworkRequestEvent to networkEvents.
 */
package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.talvario.sdk.security.SecretsProvider;
import com.talvario.sdk.types.AppServerErrorCode;
import com.talvario.sdk.types.AppServerErrorInfo;
import com.talvario.sdk.types.AppServerResponse;
import com.talvario.sdk.types.AppServerResponseException;
import com.talvario.sdk.types.Configuration;
import com.talvario.sdk.types.NetworkException;
import com.talvario.sdk.types.NetworkRequestEvent;
import com.talvario.sdk.util.GsonHelper;
import com.talvario.sdk.util.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The singleton built by get(Context) keeps the Context it was first given for the life of the
 * process, which is what this lint suppression covers.
 */
@SuppressLint("StaticFieldLeak")
public class PassThruRequester {

    /**
     * Created lazily by get(Context); the constructors are public, so other instances can exist,
     * but all of them share the static sharedClient.
     */
    private static PassThruRequester instance = null;

    /**
     * Created on first use inside getHttpClient, with the cache size of whichever instance asked
     * first; later instances reuse it whatever cacheSizeMb they hold.
     */
    private static OkHttpClient sharedClient; // we only use one, so feed it every request.
    /**
     * Guards only the lazy creation of sharedClient.
     */
    private static final Object lock = new Object();

    /**
     * Every request body built in applyRequestBody is sent with this type, including the plain
     * string bodies from the callback post.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT_MEDIA_TYPE = MediaType.parse("application/text; charset=utf-8");

    /**
     * Synchronized so that concurrent first calls create a single instance; once it exists, the
     * context argument of later calls is ignored.
     */
    public static synchronized PassThruRequester get(Context context) {
        if (instance == null) {
            instance = new PassThruRequester(context);
        }
        return instance;
    }

    /**
     * Incremented once per request by both request paths and only written to the verbose log.
     */
    private int requestCount = 0;
    /**
     * Counts calls to logCacheStats; every tenth call logs the OkHttp cache counters.
     */
    private int cacheUseCount = 0;

    private final Context context;
    private final InternalConfiguration internalConfig;

    private final CmtRequestBuilder requestBuilder;

    /**
     * How far past its freshness a cached response may be and still answer the cache-only probe; 3
     * unless a constructor is given another value.
     */
    private final int cacheMaxStaleDays;
    /**
     * Disk cache size used only if this instance is the one that creates sharedClient.
     */
    private final int cacheSizeMb;

    /**
     * A serialized PublishSubject, so subscribers get only events published after they subscribe, on
     * whichever thread ran the request.
     */
    private final Subject<NetworkRequestEvent> networkEvents = PublishSubject.<NetworkRequestEvent>create().toSerialized();

    /**
     * Reads the configuration and the secrets provider from the app-wide helpers and keeps the
     * 3-day, 10 MB cache defaults.
     */
    public PassThruRequester(Context context) {
        this(context, AppConfiguration.getConfiguration(context), UserManager.get(context).getSecretsProvider());
    }

    /**
     * Same sources as the one-argument constructor, but with caller-chosen cache limits.
     */
    public PassThruRequester(Context context, int cacheMaxStaleDays, int cacheSizeMb) {
        this(context, AppConfiguration.getConfiguration(context), UserManager.get(context).getSecretsProvider(), cacheMaxStaleDays, cacheSizeMb);
    }

    /**
     * Cold Observable: nothing is sent until it is subscribed, and each subscription sends its own
     * POST on the subscribing thread. The body is sent as is, so it should already be JSON; the
     * POST never reads the cache, and the stream emits the response body once and then completes.
     */
    public Observable post(final String uri,
                           final Map<String, String> custom_query_params,
                           final Map<String, String> custom_headers,
                           final String body) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                try {
                    performRequest(REQUEST_METHOD.POST, emitter, uri, custom_query_params, custom_headers, body);
                } catch (Exception ex) {
                    // Once the subscriber is gone, onError would have no receiver, so the failure
                    // is only logged.
                    if (!emitter.isDisposed())
                        emitter.onError(ex);
                    else
                        CLog.e("PassThru", "Exceptions from passthrurequester on POST but no active subscriber", ex);
                }
            }
        });
    }

    /**
     * Uses the default Gson, no extra query parameters or headers, and calls back on the main
     * thread only if called from it.
     */
    public <S> void post(String uri, S body, Type bodyType, Type responseType, Observer observer) {
        post(uri, null, body, bodyType, null, null, responseType, observer, null);
    }

    /**
     * Serializes the body on an io thread and passes the resulting string to a PostChainObserver,
     * which sends the POST and delivers the parsed AppServerResponse or the error to the given
     * observer on the callback scheduler. A null gson falls back to GsonHelper.getGson().
     */
    public <S> void post(String uri,
                                                      final Gson gson,
                                                      final S body,
                                                      final Type bodyType,
                                                      Map<String, String> custom_query_params,
                                                      Map<String, String> custom_headers,
                                                      Type responseType,
                                                      Observer observer,
                                                      Boolean callbackOnMainThread) {
        CLog.d("PassThru", "post " + uri);
        // Chosen here, on the caller's thread, because a null flag is resolved by looking at the
        // current Looper; inside the io subscription it would always resolve to io.
        Scheduler callbackScheduler = selectScheduler(callbackOnMainThread);
        // One-item stream holding the body text; subscribeOn moves the serialization off the
        // caller's thread and PostChainObserver then receives the string on io.
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                try {
                    if (body != null && bodyType != null) {
                        // A String body is sent as it is instead of being JSON-quoted; if bodyType
                        // says String but body is not one, the cast throws and the caller's
                        // observer gets the error.
                        if (bodyType.equals(String.class)) {
                            CLog.d("PassThru", "POST string " + body);
                            emitter.onNext((String) body);
                        } else {
                            String json = (gson == null ? GsonHelper.getGson() : gson).toJson(body, bodyType);
                            CLog.d("PassThru", "POST jsonified " + json);
                            emitter.onNext(json);
                        }
                    } else {
                        CLog.d("PassThru", "POST empty body");
                        // Without a body or a body type, an empty JSON object is posted so that
                        // the request still has a body.
                        emitter.onNext("{}");
                    }
                    emitter.onComplete();
                } catch (Exception ex) {
                    if (!emitter.isDisposed())
                        emitter.onError(ex);
                    else
                        CLog.w("PassThru", "POST but no active subscriber");
                }
            }
        }).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(
                new PostChainObserver(this, uri, custom_query_params, custom_headers, responseType, gson, observer, callbackScheduler));
    }

    private static Scheduler selectScheduler(Boolean callbackOnMainThread) {
        if (callbackOnMainThread == null) {
            return Looper.myLooper() == Looper.getMainLooper() ? AndroidSchedulers.mainThread() : Schedulers.io();
        } else {
            return callbackOnMainThread ? AndroidSchedulers.mainThread() : Schedulers.io();
        }
    }

    /**
     * Cold Observable for a GET. With mayReadCache it may emit twice, first the cached body and
     * then the network body when that differs; with no cached entry it emits only the network
     * body.
     */
    public Observable get(final String uri,
                          final Map<String, String> custom_query_params,
                          final Map<String, String> custom_headers,
                          final boolean mayReadCache) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                try {
                    performRequestWithCache(REQUEST_METHOD.GET, emitter, uri, custom_query_params, custom_headers, null, mayReadCache);
                } catch (Exception ex) {
                    if (!emitter.isDisposed())
                        emitter.onError(ex);
                    else
                        CLog.e("PassThru", "Exceptions from passthrurequester on GET but no active subscriber", ex);
                }
            }
        });
    }

    /**
     * Uses the default Gson, no extra parameters or headers, and the caller's thread to pick the
     * callback scheduler.
     */
    public void get(String uri, Type responseType, Observer observer, boolean mayReadCache) {
        get(uri, null, null, null, responseType, observer, null, mayReadCache);
    }

    /**
     * Creates an observer that parses each received body into the response type and delivers it,
     * or the error, to the given observer on the callback scheduler.
     */
    final Observer createResponseObserver(final String uri,
                                                                        final Type responseType,
                                                                        final Gson gson,
                                                                        final Observer observer,
                                                                        final Scheduler callbackScheduler) {
        // Each body received by onNext gets its own inner Observable subscribed to the caller's
        // observer, so a cached GET that also gets a changed network body calls the observer's
        // onSubscribe, onNext and onComplete twice. The upstream onComplete is ignored because
        // every inner Observable completes on its own.
        return new Observer() {
            public void emitResponse(final String body) {
                Observable.create(new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) {
                        // responseType must name an AppServerResponse type. If parsing or the cast
                        // throws, or a null result fails on the next line, Observable.create turns
                        // the exception into onError for the caller's observer.
                        AppServerResponse response = (AppServerResponse) (gson == null ? GsonHelper.getGson() : gson)
                                .fromJson(body, responseType);
                        // Every delivered response is marked 200, whatever status the server sent
                        // and whether it came from the cache or the network.
                        response.httpCode = 200;
                        response.rawBody = body;
                        CLog.d("PassThru", "[" + uri + "] received: " + body);
                        if (!emitter.isDisposed()) {
                            emitter.onNext(response);
                            emitter.onComplete();
                        } else {
                            CLog.d("PassThru", "Response to [" + uri + "] discarded due to observer disposed ");
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(callbackScheduler).subscribe(observer);
            }

            // Nothing to forward: each emitted body already completed its own delivery to the
            // caller's observer.
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(final Throwable e) {
                // The error is re-emitted through a new Observable so that it reaches the caller
                // on callbackScheduler, not on the io thread that failed.
                Observable.create(new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                        } else {
                            CLog.d("PassThru", "Error from [" + uri + "] discarded due to observer disposed ");
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(callbackScheduler).subscribe(observer);
            }

            @Override
            public void onNext(Object body) {
                emitResponse((String) body);
            }

            // The upstream Disposable is not kept, so this observer never cancels the request.
            @Override
            public void onSubscribe(Disposable d) {
            }
        };
    }

    /**
     * Runs the GET on io and turns each emitted body into a parsed response for the observer
     * through createResponseObserver; a null gson means the default one.
     */
    public void get(String uri,
                                                  Map<String, String> custom_query_params,
                                                  Map<String, String> custom_headers,
                                                  Gson gson,
                                                  Type responseType,
                                                  Observer observer,
                                                  Boolean callbackOnMainThread,
                                                  boolean mayReadCache) {
        // Resolved on the caller's thread for the same reason as in post: a null flag depends on
        // the current Looper.
        Scheduler callbackScheduler = selectScheduler(callbackOnMainThread);
        get(uri, custom_query_params, custom_headers, mayReadCache)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(createResponseObserver(uri, responseType, gson, observer, callbackScheduler));
    }

    /**
     * Defaults: cached responses may be up to 3 days stale, and the disk cache is 10 MB.
     */
    public PassThruRequester(Context context, Configuration configuration, SecretsProvider secretsProvider) {
        this(context, configuration, secretsProvider, 3, 10);
    }

    public PassThruRequester(Context context,
                             Configuration configuration,
                             SecretsProvider secretsProvider,
                             int cacheMaxStaleDays,
                             int cacheSizeMb) {
        // Sdk initialization is checked before any field is set.
        Sdk.throwIfNotInitialized();
        this.context = context;
        internalConfig = InternalConfiguration.get(context);
        this.cacheMaxStaleDays = cacheMaxStaleDays;
        this.cacheSizeMb = cacheSizeMb;
        // The configuration and secrets provider are used only by this builder, which reads the
        // endpoint, keys and session id again for each request.
        this.requestBuilder = new CmtRequestBuilder(configuration, secretsProvider);
    }

    /**
     * GET sends no body and DELETE sends one only when given. POST, PUT and PATCH always wrap
     * jsonBody as JSON; the callback post never passes null, but the Observable-returning methods
     * hand their body through unchanged.
     */
    private void applyRequestBody(REQUEST_METHOD method, Request.Builder request_builder, String jsonBody) {
        switch (method) {
            case GET:
                // nothing
                break;
            case POST:
                request_builder.post(RequestBody.create(jsonBody, JSON_MEDIA_TYPE));
                break;
            case PUT:
                request_builder.put(RequestBody.create(jsonBody, JSON_MEDIA_TYPE));
                break;
            case PATCH:
                request_builder.patch(RequestBody.create(jsonBody, JSON_MEDIA_TYPE));
                break;
            case DELETE:
                if (jsonBody != null) {
                    request_builder.delete(RequestBody.create(jsonBody, JSON_MEDIA_TYPE));
                } else {
                    request_builder.delete();
                }
                break;
            default:
                CLog.w("PassThru", "Unexpected request method " + method);
        }
    }

    /**
     * Calls performRequestWithCache with mayReadCache set, but the cache is only read for GET, so
     * for other methods this is a plain network request.
     */
    final void performRequest(REQUEST_METHOD method,
                          ObservableEmitter emitter,
                          String uri,
                          Map<String, String> custom_query_params,
                          Map<String, String> custom_headers,
                          String body) throws Exception {
        performRequestWithCache(method, emitter, uri, custom_query_params, custom_headers, body, true);
    }

    /**
     * Runs on the calling thread and blocks it. A cache-only probe (GET with mayReadCache) runs
     * first, then the circuit breaker check, then the network call; any successful body goes out
     * through emitter.onNext. Failures are thrown for the subscribe wrapper to turn into onError,
     * except an IOException after a cached body was emitted. The finally block closes the response
     * bodies and publishes the network event.
     */
    private void performRequestWithCache(REQUEST_METHOD method,
                          ObservableEmitter emitter,
                          String uri,
                          Map<String, String> custom_query_params,
                          Map<String, String> custom_headers,
                          String body,
                          boolean mayReadCache) throws Exception {

        // Incremented without synchronization while requests run on io threads, so the count is
        // only a rough label for log lines.
        requestCount += 1;
        CLog.v("PassThru", requestCount + " " + method + " " + uri);

        Response cacheResponse = null;
        Response networkResponse = null;
        String cacheBodyText = null;
        boolean emittedFromCache = false;

        try {
            OkHttpClient client = getHttpClient();
            logCacheStats(client);
            // Cache probe, only for GET and only when the caller allows it.
            if (method == REQUEST_METHOD.GET && mayReadCache) {
                Request.Builder cache_request_builder =
                        requestBuilder.getRequestBuilder(uri, custom_query_params, custom_headers);
                // onlyIfCached keeps OkHttp off the network: with no usable entry it answers 504
                // Unsatisfiable Request, which is not successful and so emits nothing. maxStale
                // lets an entry expired by up to cacheMaxStaleDays still count as usable.
                CacheControl cacheControl = new CacheControl.Builder() //
                        .onlyIfCached() //
                        .maxStale(cacheMaxStaleDays, TimeUnit.DAYS) //
                        .build();
                cache_request_builder.cacheControl(cacheControl);

                applyRequestBody(method, cache_request_builder, body);

                Request cacheRequest = cache_request_builder.build();
                if (internalConfig.isFullHttpHeaderLoggingEnabled()) {
                    String temp = "Making HTTP request: " + HttpUtils.prettyPrint(cacheRequest, body,
                            internalConfig.isFullHttpBodyLoggingEnabled());
                    CLog.di("PassThru",  "request", temp);
                }
                // execute blocks until the response arrives, which is why every caller here
                // subscribes on Schedulers.io().
                cacheResponse = client.newCall(cacheRequest).execute();
                CLog.d("PassThru", "code1=" + cacheResponse.code());
                if (cacheResponse.isSuccessful()) {
                    if (!emitter.isDisposed()) {
                        // The body is read only when someone will receive it; string() consumes
                        // it, so the text is kept for the later comparison with the network body.
                        cacheBodyText = cacheResponse.body().string();
                        if (internalConfig.isFullHttpBodyLoggingEnabled()) {
                            String temp = "Receiving HTTP response: " + HttpUtils.prettyPrint(cacheResponse, cacheBodyText);
                            CLog.di("PassThru",  "response", temp);
                        }
                        emitter.onNext(cacheBodyText);
                        emittedFromCache = true;
                    } else {
                        CLog.d("PassThru", "Finishing passthru processing due to subscriber disposal");
                        // Returning still runs the finally block, so the cache body is closed and
                        // a network event for the cached response is published.
                        return;
                    }
                }
            }

            // try and get from network
            if (!CircuitBreaker.get(internalConfig).isCircuitClosed()) {
                // No network call is made while the breaker is not closed. The thrown 500 is not
                // an IOException, so it reaches the subscriber as onError even if a cached body
                // was already emitted.
                CLog.v("PassThru", "Could not make request because circuit is open");

                // emulate a 500
                throw new AppServerResponseException(
                        500, AppServerErrorCode.INTERNAL_ERROR,
                        new AppServerErrorInfo(), "Internal Server Error", "");
            }

            // Built without a cache control, so OkHttp applies normal HTTP caching here and may
            // revalidate or answer from the cache on its own.
            Request.Builder request_builder =
                    requestBuilder.getRequestBuilder(uri, custom_query_params, custom_headers);
            applyRequestBody(method, request_builder, body);

            Request request = request_builder.build();
            if (internalConfig.isFullHttpHeaderLoggingEnabled()) {
                String temp = "Making HTTP request: " + HttpUtils.prettyPrint(
                        request, body, internalConfig.isFullHttpBodyLoggingEnabled());
                CLog.di("PassThru", "request", temp);
            }
            networkResponse = client.newCall(request).execute();
            CLog.d("PassThru", "code2=" + networkResponse.code());
            // Any status from 200 to 399 counts as success; the per-method codes in REQUEST_METHOD
            // are not consulted.
            if (networkResponse.code() >= 200 && networkResponse.code() < 400) {
                if (!emitter.isDisposed()) {
                    String bodyText = networkResponse.body().string();
                    if (internalConfig.isFullHttpBodyLoggingEnabled()) {
                        String temp = "Receiving HTTP response: " + HttpUtils.prettyPrint(
                                networkResponse, bodyText);
                        CLog.di("PassThru", "response", temp);
                    }

                    // For example, if the cache gave {"a":1} and the network also gives {"a":1},
                    // the subscriber sees a single onNext. With no cached body cacheBodyText is
                    // null, equals returns false, and the network body is always emitted.
                    if (!bodyText.equals(cacheBodyText)) {
                        emitter.onNext(bodyText);
                    } else {
                        CLog.d("PassThru", "contents unchanged");
                    }
                    emitter.onComplete();
                } else {
                    CLog.d("PassThru", "Finishing passthru processing due to subscriber disposal");
                }
                // The breaker is told the status code of each network response, success or
                // failure; an IOException skips both calls.
                CircuitBreaker.get(internalConfig).onServerRequestComplete(networkResponse.code());
                return;
            } else {
                // Failure bodies are parsed as the server's error object. If parsing throws, or an
                // empty body parses to null so that setting httpCode fails, the error falls back
                // to a NetworkException that carries only the status code.
                NetworkException err;
                try {
                    err = (AppServerResponseException) GsonHelper.getGson().fromJson(
                            networkResponse.body().string(), AppServerResponseException.class);
                    err.httpCode = networkResponse.code();
                } catch (Exception ex) {
                    err = new NetworkException(networkResponse.code());
                }
                CircuitBreaker.get(internalConfig).onServerRequestComplete(networkResponse.code());
                throw err;
            }
        } catch (IOException ex) {
            // a network failure is not reported when the cached contents were already delivered
            if (!emittedFromCache) {
                // Without a cached body there is nothing to fall back on, so the IOException
                // reaches the subscribe wrapper and then onError.
                throw ex;
            }
            // A cached body was already emitted, so the stream completes normally and the network
            // failure is only logged.
            Log.w("PassThru", "ignoring because cache OK " + ex.toString());
            if (!emitter.isDisposed()) {
                emitter.onComplete();
            } else {
                CLog.d("PassThru", "Finishing passthru processing due to subscriber disposal");
            }
        } finally {
            // Runs on every exit, including the early return for a disposed subscriber and every
            // exception.
            if (cacheResponse != null) {
                ResponseBody responseBody = cacheResponse.body();
                if (responseBody != null) {
                    responseBody.close();
                }
            }
            if (networkResponse != null) {
                // The network response is reported even when its status was a failure; a cached
                // response is reported only when no network response exists.
                NetworkRequestEvent event = new NetworkRequestEvent(networkResponse
                        , uri);
                networkEvents.onNext(event);
                ResponseBody responseBody = networkResponse.body();
                if (responseBody != null) {
                    responseBody.close();
                }
            } else if (cacheResponse != null){
                NetworkRequestEvent event = new NetworkRequestEvent(cacheResponse
                        , uri);
                networkEvents.onNext(event);
            }
        }
    }

    /**
     * Called once per request. With cacheUseCount at 10, 20, 30 and so on, it logs OkHttp's hit,
     * request and network counters; a client without a cache logs nothing.
     */
    private void logCacheStats(OkHttpClient client) {
        ++cacheUseCount;
        if ((cacheUseCount % 10) == 0) {
            Cache cache = client.cache();
            if (cache != null) {
                CLog.i("PassThru", "cache"
                        + " taskCount=" + cacheUseCount
                        + " hitCount=" + cache.hitCount()
                        + " requestCount=" + cache.requestCount()
                        + " networkCount=" + cache.networkCount()
                );
            }
        }
    }

    /**
     * The first caller creates the client under the lock, with a disk cache in an app-private
     * directory; every later call returns that same client.
     */
    private OkHttpClient getHttpClient() {
        synchronized (lock) {
            if (sharedClient == null) {
                CLog.v("PassThru", "creating http client");
                try {
                    File cacheDir = context.getDir("react_okhttp_cache", Context.MODE_PRIVATE);
                    // For the default 10 MB this gives 10 × 1024 × 1024 = 10,485,760 bytes; the
                    // product is computed in int and then widened to long.
                    long maxSize = cacheSizeMb * 1024 * 1024;
                    Cache cache = new Cache(cacheDir, maxSize);
                    // initialize reads the cache journal now, so a broken cache directory fails
                    // here and triggers the fallback below.
                    cache.initialize();

                    OkHttpClient.Builder builder =
                            new OkHttpClient().newBuilder();
                    builder.cache(cache);
                    sharedClient = builder.build();

                    CLog.v("PassThru", "created http client");
                } catch (Exception ex) {
                    // Fallback client with no cache: cache-only GET probes then always miss, and
                    // clearHttpCache has nothing to clear.
                    sharedClient = new OkHttpClient();
                    CLog.e("PassThru", "getHttpClient", ex);
                }
            }
            return sharedClient;
        }
    }

    /**
     * Creates the shared client if needed, then removes every stored response; this affects all
     * instances because the client is shared.
     */
    public void clearHttpCache() throws IOException {
        Cache cache = getHttpClient().cache();
        if (cache != null) {
            cache.evictAll();
        }
    }

    /**
     * Cold Observable for any method; mayReadCache only matters for GET. It emits the same way as
     * get: an optional cached body, then the network body if it differs.
     */
    public Observable request(final REQUEST_METHOD method,
                              final String uri,
                              Map<String, String> custom_query_params,
                              final Map<String, String> custom_headers,
                              final String body,
                              boolean mayReadCache) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    performRequestWithCache(method, emitter, uri, custom_query_params, custom_headers, body, mayReadCache);
                } catch (Exception ex) {
                    if (!emitter.isDisposed())
                        emitter.onError(ex);
                    else
                        CLog.e("PassThru", "Exceptions from passthrurequester from " + method + " but no active subscriber", ex);
                }
            }
        });
    }

    /**
     * A PublishSubject has no replay, so the subscriber receives only events published after this
     * call, on the thread that ran each request.
     */
    public void subscribeToFutureEvents(Observer subscriber) {
        networkEvents.subscribe(subscriber);
    }

    /**
     * Performs the request on the calling thread.
     */
    public SynchronousResponse synchronousRequest(final REQUEST_METHOD method,
                                                  final String uri,
                                                  Map<String, String> custom_query_params,
                                                  final Map<String, String> custom_headers,
                                                  final String body,
                                                  boolean mayReadCache
                                                  ) throws Exception {
        // Unlike the Observable path, this method makes no circuit breaker check and tells the
        // breaker nothing; it blocks until the network answers.
        requestCount += 1;
        CLog.v("PassThru", requestCount + " " + method + " " + uri);

        final OkHttpClient client = getHttpClient();
        logCacheStats(client);

        Response cacheResponse = null;
        Response networkResponse = null;
        SynchronousResponse cachedResponse = null;
        String cacheBodyText = null;

        try {
            if (REQUEST_METHOD.GET == method && mayReadCache) {
                Request.Builder cache_request_builder =
                        requestBuilder.getRequestBuilder(uri, custom_query_params, custom_headers);
                CacheControl cacheControl = new CacheControl.Builder() //
                        .onlyIfCached() //
                        .maxStale(cacheMaxStaleDays, TimeUnit.DAYS) //
                        .build(); //
                // The Request built here is discarded; what matters is the cache control now set
                // on the builder, which the later build uses.
                cache_request_builder.cacheControl(cacheControl).build();

                applyRequestBody(method, cache_request_builder, body);

                Request cacheRequest = cache_request_builder.build();
                if (internalConfig.isFullHttpHeaderLoggingEnabled()) {
                    String temp = "Making first HTTP request: " + HttpUtils.prettyPrint(cacheRequest, body,
                            internalConfig.isFullHttpBodyLoggingEnabled());
                    CLog.i("PassThru", temp);
                }
                cacheResponse = client.newCall(cacheRequest).execute();
                if (cacheResponse.isSuccessful()) {
                    cacheBodyText = cacheResponse.body().string();

                    if (internalConfig.isFullHttpBodyLoggingEnabled()) {
                        String temp = "Receiving first HTTP response: " + HttpUtils.prettyPrint(
                                cacheResponse, cacheBodyText);
                        CLog.i("PassThru", temp);
                    }
                    // The cached result is held back; the network request is still made, and this
                    // value is returned only if the network adds nothing new or fails with an
                    // IOException.
                    cachedResponse = SynchronousResponse.create(cacheBodyText, true, cacheResponse.code());
                }
            }

            Request.Builder request_builder =
                    requestBuilder.getRequestBuilder(uri, custom_query_params, custom_headers);
            applyRequestBody(method, request_builder, body);

            Request request = request_builder.build();
            if (internalConfig.isFullHttpHeaderLoggingEnabled()) {
                String temp = "Making second HTTP request: " + HttpUtils.prettyPrint(request, body,
                        internalConfig.isFullHttpBodyLoggingEnabled());
                CLog.i("PassThru", temp);
            }
            networkResponse = client.newCall(request).execute();
            if (networkResponse.code() >= 200 && networkResponse.code() < 400) {
                String bodyText = networkResponse.body().string();

                if (internalConfig.isFullHttpBodyLoggingEnabled()) {
                    String temp = "Receiving second HTTP response: " + HttpUtils.prettyPrint(
                            networkResponse, bodyText);
                    CLog.i("PassThru", temp);
                }

                // A cached result is returned when the network body matches the cached text, or
                // when networkResponse() shows that OkHttp revalidated its stored entry with a
                // conditional GET and got 304. In that case the outer response shows the cached
                // status while the inner network response carries the 304.
                if (cachedResponse != null && REQUEST_METHOD.GET == method
                    && ((networkResponse.networkResponse() != null
                        && networkResponse.networkResponse().code() == 304) // networkResponse arose from a conditional GET and
                                                                            // the server replied with a 'not modified' status
                        || bodyText.equals(cacheBodyText)))                 // the reply is just what was previously cached
                {
                    CLog.d("PassThru", "contents unchanged, returning cached response");
                    return cachedResponse;
                } else {
                    // The network body is returned with isCached false, for example when no cache
                    // was probed or the server sent new content.
                    boolean isCached = false;
                    return SynchronousResponse.create(bodyText, isCached, networkResponse.code());
                }
            } else {
                // Error statuses. A JSON body with an errorCode is thrown as
                // AppServerResponseException with httpCode set. A body that is not JSON, or JSON
                // without errorCode, is returned as a normal response: an HTML 404 page comes back
                // as a SynchronousResponse with httpCode 404.
                String bodyText = networkResponse.body().string();

                Exception exception;
                try {
                    AppServerResponseException err = (AppServerResponseException) GsonHelper.getGson().fromJson(bodyText, AppServerResponseException.class);
                    if (err == null) {
                        // An empty body parses to null. This NetworkException is not a
                        // JsonParseException, so the second catch keeps it and it is thrown below.
                        throw new NetworkException(networkResponse.code());
                    }
                    exception = err;
                    // If any of the expected fields for an error cannot be found this isn't an
                    // error from our server.
                    if (exception != null && err.errorCode == null) {
                        // Gson's syntax errors for non-JSON bodies are also JsonParseExceptions,
                        // so both cases end in the catch that returns the body.
                        throw new JsonParseException(bodyText);
                    }
                    err.httpCode = networkResponse.code();
                } catch (JsonParseException ex) {
                    return SynchronousResponse.create(bodyText, false, networkResponse.code());
                } catch (Exception ex) {
                    exception = ex;
                }
                throw exception;
            }
        } catch (IOException ex) {
            // a network failure falls back to the cached response when there is one
            if (cachedResponse == null) {
                throw ex;
            }
            Log.w("PassThru", "ignoring because cache OK " + ex.toString());
            return cachedResponse;
        } finally {
            // Same cleanup and event publishing as the Observable path: the network response is
            // reported if present, otherwise the cached one.
            if (cacheResponse != null) {
                ResponseBody responseBody = cacheResponse.body();
                if (responseBody != null) {
                    responseBody.close();
                }
            }
            if (networkResponse != null) {
                NetworkRequestEvent event = new NetworkRequestEvent(networkResponse, uri);
                networkEvents.onNext(event);
                ResponseBody responseBody = networkResponse.body();
                if (responseBody != null) {
                    responseBody.close();
                }
            } else if (cacheResponse != null) {
                NetworkRequestEvent event = new NetworkRequestEvent(cacheResponse
                        , uri);
                networkEvents.onNext(event);
            }
        }
    }

    /**
     * Result of CmtRequestBuilder.parsePath: the path without its leading slash or query, and the
     * query parameters taken from it.
     */
    public static class PathSpec {
        public PathSpec(String p, Map<String, String> qp) {
            path = p;
            queryParams = qp;
        }
        String path;
        Map<String, String> queryParams;
    }

    /**
     * Immutable result of synchronousRequest; isCached is true only when the body came from the
     * cache probe.
     */
    public static class SynchronousResponse {

        public static SynchronousResponse create(String response, boolean isCached, int httpCode) {
            return new SynchronousResponse(response, isCached, httpCode);
        }

        private SynchronousResponse(String response, boolean isCached, int httpCode) {
            this.response = response;
            this.isCached = isCached;
            this.httpCode = httpCode;
        }

        public final String response;
        public final int httpCode;
        public final boolean isCached;
    }

    /**
     * Each method is paired with the status a server conventionally returns on success; the
     * request paths here accept any status from 200 to 399 regardless.
     */
    public enum REQUEST_METHOD {
        GET(200),
        POST(201),
        PUT(200),
        PATCH(200),
        DELETE(204);

        int successResponse;

        REQUEST_METHOD(int successResponse) {
            this.successResponse = successResponse;
        }

        public int getSuccessHttpResponseCode() {
            return successResponse;
        }
    }

    /**
     * Builds an OkHttp Request.Builder for a relative uri: the scheme, host and port come from the
     * endpoint, the path and query from the uri, and the standard headers from the configuration
     * and the secrets provider.
     */
    public static class CmtRequestBuilder {

        final Configuration configuration;
        final SecretsProvider secretsProvider;
        /**
         * When null, the endpoint is read from the configuration on each call to
         * getRequestBuilder.
         */
        final String endpointOverride;

        public CmtRequestBuilder(Configuration configuration,
                                 SecretsProvider secretsProvider) {
            this.endpointOverride = null;
            this.configuration = configuration;
            this.secretsProvider = secretsProvider;
        }

        public CmtRequestBuilder(String endpointOverride,
                                 Configuration configuration,
                                 SecretsProvider secretsProvider) {
            this.endpointOverride = endpointOverride;
            this.configuration = configuration;
            this.secretsProvider = secretsProvider;
        }

        /**
         * For example, "/trips/?limit=5&sort=asc" gives path "trips/" and parameters {limit=5,
         * sort=asc}. Only a query that starts with "/?" is recognized; "trips?limit=5" stays in
         * the path unchanged. "a=" gives an empty value, a repeated key keeps its last value, and
         * a pair with no '=' has no second element and throws ArrayIndexOutOfBoundsException.
         */
        private PathSpec parsePath(String path) {
            // trim initial '/'
            if (path.startsWith("/")) {
                path = path.substring(1);
            }

            Map<String, String> query_params = new HashMap<>();
            int questionIdx = path.indexOf("/?");
            if (questionIdx >= 0) {
                String queryParams = path.substring(questionIdx + 2);
                String[] keyval_pairs = queryParams .split("&");
                for (String keyval_pair : keyval_pairs) {
                    String[] keyval = keyval_pair.split("=", -1);
                    query_params.put(keyval[0].trim(), keyval[1].trim());
                }

                // questionIdx points at the '/', so questionIdx + 1 keeps it: "trips/?x=1" becomes
                // "trips/".
                path = path.substring(0, questionIdx + 1); // keep trailing '/'
            }

            return new PathSpec(path, query_params);
        }

        public Request.Builder getRequestBuilder(String uri,
                                         Map<String, String> custom_query_params,
                                         Map<String, String> custom_headers) {
            Request.Builder builder = new Request.Builder();

            HttpUrl.Builder urlBuilder = new HttpUrl.Builder();

            PathSpec pathSpec = parsePath(uri);
            uri = pathSpec.path;
            Map<String, String> query_params = pathSpec.queryParams;
            if (custom_query_params != null) {
                // The uri's parameters are copied into the caller's own map, overwriting any
                // caller values with the same keys, and that map is changed for the caller too.
                custom_query_params.putAll(query_params);
                query_params = custom_query_params;
            }

            String endpoint = this.endpointOverride;
            if (endpoint == null) {
                endpoint = configuration.getEndpoint();
            }
            if (endpoint.startsWith("http://")) {
                endpoint = endpoint.replace("http://", "");
                endpoint = endpoint.replace("/", "");
                String[] parts = endpoint.split(":");
                urlBuilder.scheme("http").host(parts[0]);
                if (parts.length > 1) {
                    urlBuilder.port(Integer.parseInt(parts[1]));
                }
            } else {
                endpoint = endpoint.replace("https://", "");
                urlBuilder.scheme("https").host(endpoint);
            }

            // The path is split at '/', so "trips/" ends with an empty segment and the URL keeps
            // its trailing slash.
            urlBuilder.addPathSegments(uri);
            if (query_params != null) {
                // The parameters come from a HashMap, so their order in the URL is not fixed.
                for (String k : query_params.keySet()) {
                    urlBuilder.addQueryParameter(k, query_params.get(k));
                }
            }

            // endpoint foo.com/bar/?color=red
            //          foo.com          : host
            //          bar              : segment
            //          color=red        : query_param
            builder.url(urlBuilder.build());

            // The configured API key is left out only when the caller supplies its own, which the
            // custom header loop below adds.
            if (custom_headers == null || !custom_headers.containsKey("X-Cmt-Api-Key")) {
                builder.addHeader("X-Cmt-Api-Key", configuration.getApiKey());
            }
            builder.addHeader("X-Cmt-Deviceid", configuration.getDeviceID());
            builder.addHeader("X-Cmt-Version", configuration.getAppVersion() + "/android/" + configuration.getSdkVersion());
            builder.addHeader("X-Cmt-Locale", Locale.getDefault().toString());

            // Without a session id the request is still built and sent, just without that header.
            String sessionId = secretsProvider.getSessionId();
            if (sessionId != null) {
                builder.addHeader("X-Cmt-Session-id", sessionId);
            } else {
                CLog.w("PassThru", "Session id is null -- Request.Builder does not include the required headers");
            }

            // Custom headers are added with addHeader, so a custom header that repeats one of the
            // standard names is sent as a second value and does not replace the first.
            if (custom_headers != null) {
                for (Map.Entry<String,String> d : custom_headers.entrySet())
                    builder.addHeader(d.getKey(), d.getValue());
            }
            return builder;
        }

    }

}
