/*
 * Copies a UserProfile into the internal AuthUserProfile field for field, with no conversion, so
 * values and nulls pass through unchanged. A field added to either class is not carried over until
 * it is mapped here.
 */
package com.talvario.mobilesdk.core.internal

import com.talvario.mobilesdk.core.internal.auth.service.model.UserProfile

internal fun UserProfile.toAuthUserProfile(): AuthUserProfile {
    return AuthUserProfile(
        shortUserId = shortUserId,
        mobile = mobile,
        email = email,
        accountId = accountId,
        registrationDatetime = registrationDatetime,
        registrationDate = registrationDate,
        firstName = firstName,
        lastName = lastName,
        tagUser = tagUser,
        handleSuffix = handleSuffix,
        customerMode = customerMode,
    )
}
