/*
 * Builds a fresh list of reasons that recording cannot start, from the current sign-in state, the
 * drive detection switches, the location permission and setting, and background restriction. Each
 * call reads the state again through env, so nothing is cached between calls. Reasons appear in
 * the order the checks run.
 */
package com.talvario.sdk;

import com.talvario.sdk.types.NonStartReasons;
import com.talvario.sdk.util.BatteryOptimizationUtils;
import com.talvario.sdk.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the reasons a trip could not be recorded right now.
 */
public class NonStartManager {

    /**
     * Source of the user manager, configuration and context, read anew on every getNonStartReasons
     * call.
     */
    private final CoreEnv env;

    NonStartManager(CoreEnv env) {
        this.env = env;
    }

    public static NonStartManager get(CoreEnv env) {
        // Makes a new manager on every call rather than sharing one; it holds only env.
        return new NonStartManager(env);
    }

    /**
     * @return a new list, empty when nothing stands in the way
     */
    public List<NonStartReasons> getNonStartReasons() {
        // Checks do not stop at the first hit, so several reasons can come back together: signed
        // out with location off gives [NOT_AUTHENTICATED, LOCATION_DISABLED].
        List<NonStartReasons> reasons = new ArrayList<>();
        if (!env.getUserManager().isAuthenticated()) {
            reasons.add(NonStartReasons.NOT_AUTHENTICATED);
        }
        // Either switch off is enough, and both off still add DRIVE_DETECTION_DISABLED only once.
        if (!env.getConfiguration().isDriveDetectionAllowedByClient()
                || !env.getConfiguration().isDriveDetectionAllowedByServer()) {
            reasons.add(NonStartReasons.DRIVE_DETECTION_DISABLED);
        }
        if (!PermissionUtils.hasMinimalLocationPermission(env.getContext())) {
            reasons.add(NonStartReasons.LOCATION_PERMISSION_MISSING);
        }
        if (!PermissionUtils.isLocationEnabled(env.getContext())) {
            reasons.add(NonStartReasons.LOCATION_DISABLED);
        }
        // Boolean.TRUE.equals counts a null result as not restricted.
        if (Boolean.TRUE.equals(BatteryOptimizationUtils.isBackgroundRestricted(env.getContext()))) {
            reasons.add(NonStartReasons.BACKGROUND_RESTRICTED);
        }
        return reasons;
    }
}
