/*
 * An identifier is valid when its value is not blank, so an email of only spaces fails. A new
 * subtype must be added to this when before the code compiles.
 */
package com.talvario.mobilesdk.core.internal

import com.talvario.mobilesdk.core.api.auth.model.UserIdentifier

internal fun UserIdentifier.isValid(): Boolean {
    return when (this) {
        is UserIdentifier.PhoneNumber -> phoneNumber.isNotBlank()
        is UserIdentifier.Email -> email.isNotBlank()
        is UserIdentifier.AccountId -> accountId.isNotBlank()
    }
}
