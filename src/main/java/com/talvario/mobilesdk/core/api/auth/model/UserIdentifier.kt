package com.talvario.mobilesdk.core.api.auth.model

/**
 * The identifier a PIN is requested and signed in with.
 */
public sealed class UserIdentifier {
    public data class PhoneNumber(val phoneNumber: String) : UserIdentifier()

    public data class Email(val email: String) : UserIdentifier()

    public data class AccountId(val accountId: String) : UserIdentifier()
}
