/*
 * Static setters that put a Configuration and a UserManager into the matching fields of a
 * BaseContactSupportFragment; each call replaces the previous value.
 */
package com.talvario.gemini.ui.support;

import com.talvario.sdk.UserManager;
import com.talvario.sdk.types.Configuration;

public abstract class ContactSupportInjection {

    /**
     * Stores the configuration in the fragment's config field.
     */
    public static void setConfiguration(
            BaseContactSupportFragment fragment,
            Configuration config) {
        fragment.config = config;
    }

    /**
     * Stores the user manager in the fragment's userManager field.
     */
    public static void setUserManager(
            BaseContactSupportFragment fragment,
            UserManager userManager) {
        fragment.userManager = userManager;
    }
}
