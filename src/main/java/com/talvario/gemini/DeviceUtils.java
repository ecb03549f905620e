/*
 * Static helpers for copying objects, checking location permission, locale and network state, and
 * tracking setup issues. SetupIssue lists the issues, each with a fatal flag, plus a comparator on
 * reversed declaration order. OptionalValue wraps a value that may be null. applyFlagUpdate hands
 * RxEventBus a FlagUpdater that turns the current PriorityItemSet value into one with the given
 * issue added or removed.
 */
package com.talvario.gemini;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Parcelable.Creator;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.Locale;

public abstract class DeviceUtils {

    // maps the current optional value to its replacement
    public interface FlagUpdater {
        OptionalValue update(OptionalValue oldValue);
    }
    public enum SetupIssue {
        WIFI_CONFIGURED(false),
        BLUEBELL_CONNECTED_VIA_BLE(true),
        BACKGROUND_LOCATION_PERMISSION(false),
        BLUETOOTH(true),
        BLUEBELL_IN_USERS_VEHICLES(true),
        LOCATION(true),
        LOCATION_PERMISSION(true);
        /**
         * Set once per constant from its constructor argument; five of the seven constants are
         * fatal.
         */
        boolean isFatal;

        SetupIssue(boolean fatal) {
            isFatal = fatal;
        }

        public static Comparator reverseOrderComparator() {
            return (Comparator<SetupIssue>) ((left, right) ->
                    compareOrdinal(left, right));
        }

        /**
         * Negates the ordinal comparison, so later constants sort first: BLUETOOTH (ordinal 3)
         * against LOCATION (5) gives -1 times -1, which is 1, placing BLUETOOTH after LOCATION.
         * Reordering the constants changes this order.
         */
        private static int compareOrdinal(SetupIssue left, SetupIssue right) {
            return Integer.valueOf(left.ordinal()).compareTo(Integer.valueOf(right.ordinal()))
                    * -1;
        }
    }
    public static class OptionalValue {
        /**
         * A null value means empty, so of(null) behaves the same as empty().
         */
        Object value = null;

        public static OptionalValue empty() {
            return new OptionalValue();
        }

        public static OptionalValue of(Object value) {
            OptionalValue optional = new OptionalValue();
            optional.value = value;
            return optional;
        }

        public boolean isPresent() {
            return value != null;
        }

        public Object get() {
            return value;
        }

    }

    /**
     * Reads the class's public static CREATOR field by reflection and copies through it; returns
     * null, after printing the stack trace, when the field is missing or not accessible.
     */
    public static Parcelable copyParcelable(Parcelable p) {
        Parcelable result = null;
        Class parcelableClass = p.getClass();
        try {
            Field CREATOR = parcelableClass.getField("CREATOR");
            Creator creator = (Creator) CREATOR.get(p);
            result = copyParcelableWith(p, creator);
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (NoSuchFieldException nsfe) {
            nsfe.printStackTrace();
        }
        return result;
    }

    public static Parcelable copyParcelableWith(Parcelable p, Creator creator) {
       Parcel parcel = Parcel.obtain();
       p.writeToParcel(parcel, 0);
       // Rewinding to position 0 is needed so createFromParcel reads from the start of what
       // writeToParcel wrote.
       parcel.setDataPosition(0);
       Parcelable result = (Parcelable) creator.createFromParcel(parcel);
       parcel.recycle();
       return result;
    }

    /** A copy made by writing the object to JSON and reading it back as its own class. */
    public static Object copy(Object o) {
        // o must not be null, because its runtime class is read to choose the type of the copy.
        return com.talvario.sdk.util.GsonHelper.getGson().fromJson(com.talvario.sdk.util.GsonHelper.getGson().toJson(o), o.getClass());
    }

    public static boolean hasBackgroundLocationPermission(Context context) {
        String permission;
        // Before API 29 there is no separate background location permission, so fine location is
        // checked instead.
        if (Build.VERSION.SDK_INT >= 29) {
            permission = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
        } else {
            permission = Manifest.permission.ACCESS_FINE_LOCATION;
        }
        int ga = ContextCompat.checkSelfPermission(context, permission);
        boolean result = ga == PackageManager.PERMISSION_GRANTED;
        return result;
    }

    public static boolean isEnglishLocale() {
        Locale locale = Locale.getDefault();
        // The language test alone covers both constants, so any locale whose language is en, such
        // as en_GB, counts as English.
        return locale == Locale.US || locale == Locale.ENGLISH
                || "en".equals(locale.getLanguage());
    }

    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            Network activeNetwork = cm.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            NetworkCapabilities nc = cm.getNetworkCapabilities(activeNetwork);
            // Only Wi-Fi and cellular transports count; an active network on another transport,
            // such as Ethernet, returns false, as do a null manager, no active network or null
            // capabilities.
            connected = null != nc && (nc.hasTransport(
                    NetworkCapabilities.TRANSPORT_WIFI) ||
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
        }
        return connected;
    }

    public static boolean isProdRelease() {
        // The string is a constant containing prod, so this returns true on every call.
        return "prodRelease".toLowerCase().contains("prod");
    }

    /**
     * With reset, the issue is removed from PriorityItemSet.copyOf of the current set, and an
     * absent set stays absent. Without reset, the issue is added to such a copy, or to a newly
     * created set when none is present.
     */
    public static void applyFlagUpdate(DeviceUtils.SetupIssue flag, boolean reset) {
        if (reset) {
            RxEventBus.updateValue(PriorityItemSet.class, false,
                        (FlagUpdater) oldVal -> {
                            if (!oldVal.isPresent()) {
                                return OptionalValue.empty();
                            }
                            PriorityItemSet currentVal = (PriorityItemSet) oldVal.get();
                            return OptionalValue.of(
                                    PriorityItemSet.copyOf(currentVal).remove(flag));
                        });

        } else {
            RxEventBus.updateValue(PriorityItemSet.class, false,
                        (FlagUpdater) oldVal -> {
                            if (!oldVal.isPresent()) {
                                return OptionalValue.of(PriorityItemSet.create().add(flag));
                            }
                            PriorityItemSet currentSet = (PriorityItemSet) oldVal.get();
                            return OptionalValue.of(
                                    PriorityItemSet.copyOf(currentSet).add(flag));
                        });
        }
    }
}
