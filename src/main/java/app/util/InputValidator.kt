package app.util

object InputValidator {

    fun isNotBlank(text: String?): Boolean {
        // Trims spaces and control characters, so null or all-whitespace text gives false.
        return text?.trim { it <= ' ' }?.isNotEmpty() ?: false
    }

    /** A support or feedback text can be sent when it has something besides blanks. */
    fun isValid(text: String?): Boolean = isNotBlank(text)

    fun isActivationCode(activationCode: String): Boolean {
        // Only lowercase hex matches, as four groups of four joined by hyphens, e.g.
        // 0a1b-2c3d-4e5f-6789.
        val regex = "^([0-9a-f]{4}[-]){3}([0-9a-f]{4})$".toRegex()
        return activationCode.matches(regex)
    }

    fun isMacAddress(tagMacAddress: String): Boolean {
        // Lowercase hex only, so "AA:BB:CC:DD:EE:FF" is rejected.
        val regex = "^([0-9a-f]{2}[:]){5}([0-9a-f]{2})$".toRegex()
        return tagMacAddress.matches(regex)
    }
}
