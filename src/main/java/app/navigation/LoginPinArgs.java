/*
 * Reads the PIN screen's required email argument from a navigation Bundle, rejecting a missing key
 * or a null value.
 */
package app.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * The PIN screen's arguments: the email address the PIN was sent to (put there by LoginPinEmailDirections).
 */
public final class LoginPinArgs implements NavArgs {
    private final String email;

    private LoginPinArgs(String email) {
        this.email = email;
    }

    @NonNull
    public static LoginPinArgs fromBundle(@NonNull Bundle bundle) {
        // Sets the class loader so the bundle unparcels its values with the app's classes.
        bundle.setClassLoader(LoginPinArgs.class.getClassLoader());
        if (!bundle.containsKey("email")) {
            throw new IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue");
        }
        // A key that holds null passes the containsKey check, so null is tested separately.
        String email = bundle.getString("email");
        if (email == null) {
            throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
        }
        return new LoginPinArgs(email);
    }

    @NonNull
    public String getEmail() {
        return email;
    }
}
