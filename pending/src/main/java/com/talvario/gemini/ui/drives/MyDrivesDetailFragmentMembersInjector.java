/*
 * Supplies a MyDrivesDetailFragment with its review controller, coroutine wrapper, Picasso loader
 * and two formatters, one static method per field; the calls do not depend on each other and may
 * run in any order.
 */
package com.talvario.gemini.ui.drives;

import com.talvario.gemini.review.AppReviewController;

import com.squareup.picasso.Picasso;

import coroutine.CoroutineWrapper;

/**
 * Static setters, each assigning one package-visible fragment field directly and overwriting any
 * earlier value.
 */
public abstract class MyDrivesDetailFragmentMembersInjector {

    public static void injectReviewRepository(MyDrivesDetailFragment instance, AppReviewController reviewController) {
        instance.appReview = reviewController;
    }

    public static void injectTracker(MyDrivesDetailFragment instance, CoroutineWrapper coroutineWrapper) {
        instance.coroutineWrapper = coroutineWrapper;
    }

    public static void injectPicasso(MyDrivesDetailFragment instance, Picasso picasso) {
        instance.picasso = picasso;
    }

    /**
     * Stores the given RouteFormatter in startPlaceToEndPlaceFormatter; no other field is touched.
     */
    public static void injectVideoCache(MyDrivesDetailFragment instance, RouteFormatter formatter) {
        instance.startPlaceToEndPlaceFormatter = formatter;
    }

    /**
     * Stores the given DurationFormatter in timeDurationDistanceEventCountFormatter.
     */
    public static void injectDriveData(MyDrivesDetailFragment instance, DurationFormatter formatter) {
        instance.timeDurationDistanceEventCountFormatter = formatter;
    }
}
