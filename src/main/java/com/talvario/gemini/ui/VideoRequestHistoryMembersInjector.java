/*
 * Static setter that writes a coroutine wrapper directly into the coroutineWrapper field of a
 * VideoRequestHistoryFragment.
 */
package com.talvario.gemini.ui;

import coroutine.CoroutineWrapper;

public abstract class VideoRequestHistoryMembersInjector {


    public static void injectReviewManager(VideoRequestHistoryFragment instance, CoroutineWrapper wrapper) {
        instance.coroutineWrapper = wrapper;
    }
}
