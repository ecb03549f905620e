package com.talvario.gemini;

import com.talvario.gemini.DeviceUtils.FlagUpdater;
import com.talvario.gemini.DeviceUtils.OptionalValue;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.BehaviorSubject;

/**
 * App-wide holder of the latest value of each type (the signed-in profile, the vehicles, the
 * setup issues, ...). Each type has one subject that keeps its latest value; a sentinel clears it.
 */
public final class RxEventBus {

    private static final Map<Class<?>, BehaviorSubject<OptionalValue>> subjects = new HashMap<>();

    private RxEventBus() {
    }

    private static synchronized BehaviorSubject<OptionalValue> subject(Class<?> type) {
        BehaviorSubject<OptionalValue> subject = subjects.get(type);
        if (subject == null) {
            subject = BehaviorSubject.create();
            subjects.put(type, subject);
        }
        return subject;
    }

    /**
     * Makes sure the type has a subject, keeping a value it already holds. Every subject hands its
     * latest value to new subscribers, whatever replay says.
     */
    public static synchronized void attachSubject(Class<?> type, boolean replay) {
        subject(type);
    }

    /** Starts the type afresh, with no value. */
    public static synchronized void resetSubject(Class<?> type) {
        subjects.put(type, BehaviorSubject.create());
    }

    /** Starts every type afresh, as after signing out. */
    public static synchronized void resubscribeAll() {
        for (Class<?> type : subjects.keySet().toArray(new Class<?>[0])) {
            resetSubject(type);
        }
    }

    /** Publishes value as the latest of its own class. */
    public static void emitByType(Object value) {
        subject(value.getClass()).onNext(OptionalValue.of(value));
    }

    /** Publishes "no value" for the type. */
    public static void emitSentinel(Class<?> type) {
        subject(type).onNext(OptionalValue.empty());
    }

    /** The latest value of the type, typed as the type asked for. */
    public static <T> Value<T> currentValue(Class<T> type) {
        OptionalValue latest = subject(type).getValue();
        Value<T> value = new Value<>();
        value.value = latest == null ? null : latest.get();
        return value;
    }

    /** An OptionalValue whose get() has the type it was asked for. */
    public static final class Value<T> extends OptionalValue {
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            return (T) super.get();
        }
    }

    public static boolean hasValue(Class<?> type) {
        return currentValue(type).isPresent();
    }

    /** The latest value of the type, or null. */
    public static Object getCurrentData(Class<?> type) {
        return currentValue(type).get();
    }

    /**
     * Replaces the latest value with what updater makes of it, under the bus lock so concurrent
     * updates do not lose each other.
     */
    public static synchronized void updateValue(Class<?> type, boolean replay, FlagUpdater updater) {
        subject(type).onNext(updater.update(currentValue(type)));
    }
}
