package com.talvario.sdk.internal.types;

/**
 * What happens to a phone-detected impact while a tag reports one too. The names are the
 * configuration's values.
 */
public enum CrashDetectorSimultaneousCrashesPolicy {
    suppress_phone_impacts,
    report_all_impacts
}
