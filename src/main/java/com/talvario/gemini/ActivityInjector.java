/*
 * Static setters that assign BaseActivity's protected coreEnv and sessionManager fields directly,
 * from within the same package.
 */
package com.talvario.gemini;

import app.util.ActivityCoordinator;

public abstract class ActivityInjector {
    public static void setCoreEnv(BaseActivity inst, InAppUpdateManager obj) { inst.coreEnv = obj;}

    public static void setSessionManager(BaseActivity inst, ActivityCoordinator obj) { inst.sessionManager = obj; }
}
