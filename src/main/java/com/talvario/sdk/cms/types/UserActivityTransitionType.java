package com.talvario.sdk.cms.types;

/**
 * Whether an activity transition enters or leaves the activity.
 */
public enum UserActivityTransitionType {
    ENTER,
    EXIT
}
