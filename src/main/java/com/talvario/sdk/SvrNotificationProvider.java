/*
 * Declares the supplier of ForegroundInfo and a static set that passes a provider, through the
 * single Companion instance, on to SvrNotification.
 */
package com.talvario.sdk;

import androidx.work.ForegroundInfo;

public interface SvrNotificationProvider
{
    ForegroundInfo getForegroundInfo();

    final class Companion
    {
        static final Companion INSTANCE = new Companion();

        private Companion() {}

        public final void set(SvrNotificationProvider provider)
        {
            SvrNotification.INSTANCE.set$DriveWellLibrary_release(provider);
        }
    }

    Companion companion = Companion.INSTANCE;

    public static void set(SvrNotificationProvider provider)
    {
        companion.set(provider);
    }
}
