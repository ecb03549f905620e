package app.util;

import android.util.Patterns;

/**
 * Checks that text is an email address.
 */
public final class EmailValidator {
    private EmailValidator() {
    }

    public static boolean isValid(CharSequence text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.toString().trim()).matches();
    }
}
