package com.talvario.gemini;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.core.util.Pair;

import com.talvario.gemini.dashcam.R;
import com.talvario.sdk.CLog;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.ReplaySubject;

/**
 * Per-class slots live in static maps: each pair's first element receives emissions and its second
 * is the stream subscribers attach to. attachSubject must create a slot before emit or the default
 * methods touch it.
 */
public interface RxEventBus {
    // Pushed into a value subject to mark it as holding no current value
    static Object sentinel = new Object();
    /**
     * Because the queue is unbounded, the pool never grows past its 5 core threads; extra tasks
     * wait in the queue instead of starting threads 6 to 8.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 8, 4,
            TimeUnit.SECONDS, new LinkedBlockingQueue());
    /**
     * Only classes added here are rebuilt by resubscribeAll; resetSubject rebuilds a slot without
     * adding it.
     */
    public static HashSet<Class> registeredClasses = new HashSet<>();
    public static HashMap<Class, Pair<BehaviorSubject, Observable>> subjectsByClass = new HashMap<>();
    public static HashMap<Class, Pair<ReplaySubject, Observable>> replaySubjectsByClass = new HashMap<>();

    /**
     * The updater sees an empty value when the slot holds nothing or the sentinel. A present
     * result is emitted under its own runtime class, so it must be exactly cls to land in the same
     * slot. An empty result clears the slot.
     */
    static void updateValue(Class cls, boolean skipIfUnchanged, DeviceUtils.FlagUpdater updater) {
        DeviceUtils.OptionalValue currentValue = currentValue(cls);
        DeviceUtils.OptionalValue value = updater.update(currentValue);
        if (value.isPresent()) {
            // The first value is always emitted; equality only suppresses a repeat.
            if (skipIfUnchanged && currentValue.isPresent()) {
                if (value.get().equals(currentValue.get())) return;
            }
            emitByType(value.get());
        } else {
            RxEventBus.emitSentinel(cls);
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Existing subscribers get onComplete on the old subjects and stay attached to them; they must
     * subscribe again to see later values.
     */
    static void resubscribeAll() {
        for (Class cls : registeredClasses) {
            attachSubject(cls, true);
        }
    }

    static void attachSubject(Class cls, boolean register) {
        Pair<BehaviorSubject, Observable> pair;
        Pair<ReplaySubject, Observable> pair2;
        if (register) {
            registeredClasses.add(cls);
        }
        // The replay subject is completed only when a value pair existed, since both are always
        // created together below.
        if ((pair = subjectsByClass.get(cls)) != null) {
            pair.first.onComplete();
            if ((pair2 = replaySubjectsByClass.get(cls)) != null) {
                pair2.first.onComplete();
            }
        }
        replaySubjectsByClass.put(cls, createReplayPair());
        subjectsByClass.put(cls, createValuePair());
    }

    static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    static void emitByType(Object obj) {
        emit(obj.getClass(), obj);
    }

    /**
     * Locks the value map; hasValue takes the same monitor again, which Java allows because
     * monitors are reentrant.
     */
    static <T> Value<T> currentValue(Class<T> cls) {
        HashMap<Class, Pair<BehaviorSubject, Observable>> hashMap = subjectsByClass;
        synchronized (hashMap) {
            if (hasValue(cls)) {
                return Value.holding(subjectsByClass.get(cls).first.getValue());
            }
            return new Value<>();
        }
    }

    static <T> Value<T> getCurrentData(Class<T> cls) {
        return currentValue(cls);
    }

    /** An OptionalValue whose get() has the type it was asked for. */
    final class Value<T> extends DeviceUtils.OptionalValue {
        static <T> Value<T> holding(Object value) {
            Value<T> optional = new Value<>();
            optional.value = value;
            return optional;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            return (T) super.get();
        }
    }

    private static boolean isNotSentinel(Object obj) {
        return obj != sentinel;
    }

    static Pair<BehaviorSubject, Observable> createValuePair() {
        BehaviorSubject create = BehaviorSubject.create();
        // The filter keeps the sentinel from ever reaching subscribers; it only marks a cleared
        // slot for hasValue.
        return Pair.create(create, create.observeOn(AndroidSchedulers.mainThread()).filter(RxEventBus::isNotSentinel));
    }

    /**
     * Does nothing when the slot is already empty. Only the value subject is cleared; the replay
     * subject keeps its history.
     */
    static void emitSentinel(Class cls) {
        HashMap<Class, Pair<BehaviorSubject, Observable>> hashMap = subjectsByClass;
        synchronized (hashMap) {
            if (hasValue(cls)) {
                subjectsByClass.get(cls).first.onNext(sentinel);
            }
        }
    }

    private static void showAlert(String str, String str2, MainActivity mainActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle(str);
        builder.setMessage(str2);
        builder.setPositiveButton(mainActivity.getString(R.string.default_acknowledge_ok_label), (dialog, i) -> dismissDialog(dialog, i));
        AlertDialog create = builder.create();
        create.show();
    }

    static void resetSubject(Class cls) {
        attachSubject(cls, false);
    }

    private static void showConfirmDialog(String str, String str2, String str3, DialogInterface.OnClickListener onClickListener, String str4, DialogInterface.OnClickListener onClickListener2, MainActivity mainActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle(str);
        builder.setMessage(str2);
        if (str3 != null) {
            builder.setPositiveButton(str3, onClickListener);
        } else {
            builder.setPositiveButton(mainActivity.getString(R.string.default_acknowledge_ok_label), onClickListener);
        }
        if (str4 != null) {
            builder.setNegativeButton(str4, onClickListener2);
        } else {
            builder.setNegativeButton(mainActivity.getString(R.string.default_confirmation_cancel_label), onClickListener2);
        }
        AlertDialog create = builder.create();
        create.show();
    }

    /**
     * Guards every read of the held value: false for a missing slot, a slot with nothing held, or
     * a cleared one.
     */
    static boolean hasValue(Class cls) {
        HashMap<Class, Pair<BehaviorSubject, Observable>> hashMap = subjectsByClass;
        synchronized (hashMap) {
            Pair<BehaviorSubject, Observable> pair = subjectsByClass.get(cls);
            return pair != null && pair.first.hasValue() && pair.first.getValue() != sentinel;
        }
    }

    static Pair<ReplaySubject, Observable> createReplayPair() {
        ReplaySubject create = ReplaySubject.create();
        // No sentinel filter here because emitSentinel never pushes into the replay subject.
        return Pair.create(create, create.observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * Throws NullPointerException when cls has no slot. The value subject receives the value
     * before the replay subject.
     */
    static void emit(Class cls, Object obj) {
        subjectsByClass.get(cls).first.onNext(obj);
        replaySubjectsByClass.get(cls).first.onNext(obj);
    }

    void untrackDisposable(Disposable disposable);

    void trackDisposable(Disposable disposable);

    /**
     * This subscription stays open until an error; it is not disposed after the first value.
     */
    default void subscribeSecondary(Class cls, Consumer consumer, Consumer consumer2) {
        replaySubjectsByClass.get(cls).second.subscribe(createObserver(consumer, consumer2));
    }

    default void showMessage(String str, String str2) {
        runOnActivity(MainActivity.class, mainActivity -> showAlert(str, str2, (MainActivity) mainActivity));
    }

    default void showChoiceDialog(String str, String str2, String str3, String str4, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2) {
        runOnActivity(MainActivity.class, mainActivity -> showConfirmDialog(str, str2, str3, onClickListener, str4, onClickListener2, (MainActivity) mainActivity));
    }

    /**
     * The consumer is called once with the value held for cls, e.g. the MainActivity instance.
     */
    default <T> void runOnActivity(Class<T> cls, Consumer<? super T> consumer) {
        runWhenActive(cls, consumer, defaultErrorHandler());
    }

    private void onSubscribeError(Throwable th) {
        showError(th);
    }

    private void logError(Throwable th, MainActivity mainActivity) {
        // The dialog is shown in addition to logging, not instead of it.
        if (th instanceof UnknownHostException) {
            showMessage("Error", "Network Unavailable");
        }
        if (th instanceof Exception) {
            CLog.e("SDKDataClient", th.toString(), (Exception) th);
        } else {
            CLog.e("SDKDataClient", th.toString());
        }
    }

    default void showError(Throwable th) {
        runOnActivity(MainActivity.class, mainActivity -> logError(th, (MainActivity) mainActivity));
    }

    default Consumer defaultErrorHandler() {
        return th -> onSubscribeError((Throwable) th);
    }

    /**
     * Calls consumer at once only on the main thread with a held value; otherwise a disposing
     * observer on the value stream calls it for the first value delivered. Errors thrown by the
     * error handler itself are swallowed. Throws NullPointerException when cls has no slot.
     */
    default void runWhenActive(Class cls, Consumer consumer, Consumer consumer2) {
        Pair<BehaviorSubject, Observable> pair = subjectsByClass.get(cls);
        BehaviorSubject value = pair.first;
        if (hasValue(cls) && isMainThread()) {
            try {
                consumer.accept(value.getValue());
            } catch (Throwable th) {
                try {
                    if (consumer2 != null) {
                        consumer2.accept(th);
                    } else {
                        defaultErrorHandler().accept(th);
                    }
                } catch (Throwable ignored) {
                }
            }
            return;
        }
        pair.second.subscribe(createDisposingObserver(consumer, consumer2));
    }

    /**
     * Like runWhenActive but keeps receiving: the immediate path then follows later values on the
     * value stream, the deferred path follows the value stream.
     */
    default void runAndSubscribe(Class cls, Consumer consumer, Consumer consumer2) {
        Pair<BehaviorSubject, Observable> pair = subjectsByClass.get(cls);
        BehaviorSubject value = pair.first;
        if (hasValue(cls) && isMainThread()) {
            try {
                consumer.accept(value.getValue());
                // Skipped when consumer throws, so a failing first call leaves nothing subscribed;
                // with a null consumer2 that error is dropped.
                pair.second.skip(1).subscribe(createObserver(consumer, consumer2));
            } catch (Throwable th) {
                if (consumer2 != null) {
                    try {
                        consumer2.accept(th);
                    } catch (Throwable ignored) {
                    }
                }
            }
            return;
        }
        pair.second.subscribe(createObserver(consumer, consumer2));
    }

    /**
     * Consumer exceptions are printed and swallowed so one bad value does not end the
     * subscription.
     */
    default Observer createObserver(Consumer consumer, Consumer consumer2) {
        return new Observer() {
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable disposable2) {
                this.disposable = disposable2;
                RxEventBus.this.trackDisposable(disposable);
            }

            @Override
            public void onNext(Object obj) {
                try {
                    consumer.accept(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                if (consumer2 != null) {
                    try {
                        consumer2.accept(th);
                        // The disposable is released only after consumer2 succeeds; with a null
                        // consumer2 it stays tracked.
                        RxEventBus.this.untrackDisposable(disposable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        };
    }

    // Handles only the first value and then disposes its own subscription
    default Observer createDisposingObserver(Consumer consumer, Consumer consumer2) {
        return new Observer() {
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable disposable2) {
                this.disposable = disposable2;
                RxEventBus.this.trackDisposable(disposable);
            }

            @Override
            public void onNext(Object obj) {
                // Disposing before the callback keeps the consumer to at most one call, even when
                // it throws.
                this.disposable.dispose();
                RxEventBus.this.untrackDisposable(disposable);
                try {
                    consumer.accept(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A consumer failure goes to consumer2 rather than being lost.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable th) {
                if (consumer2 != null) {
                    try {
                        consumer2.accept(th);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        };
    }

    default <T> void subscribeToChanges(Class<T> cls, Consumer<? super T> consumer) {
        replaySubjectsByClass.get(cls).second.subscribe(createObserver(consumer, defaultErrorHandler()));
    }

    default <T> void runOrSubscribe(Class<T> cls, Consumer<? super T> consumer) {
        runAndSubscribe(cls, consumer, defaultErrorHandler());
    }
}
