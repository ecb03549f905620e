/*
 * Navigation directions to the loginPinEmail destination carrying one required email argument.
 * toLoginPinEmail builds a LoginPinEmailAction, which keeps the email in a private map and copies
 * it into a new Bundle on each getArguments call.
 */
package com.talvario.gemini.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.talvario.gemini.dashcam.R;

import java.util.HashMap;

/**
 * Directions available from LoginPinEmail
 */
public abstract class LoginPinEmailDirections {

	/**
	 * @return Action LoginPinEmail
	 */
	@NonNull
	public static LoginPinEmailAction toLoginPinEmail(@NonNull String email) {
		return new LoginPinEmailAction(email);
	}
	public static class LoginPinEmailAction implements NavDirections {
		private final HashMap arguments$ = new HashMap();
		private LoginPinEmailAction(@NonNull String email) {
			// @NonNull is not enforced at runtime, so a null email is rejected here with
			// IllegalArgumentException before it reaches the map.
			if (email == null) {
				throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
			}
			this.arguments$.put("email", email);
		}

		// Arguments bundle passed along with the navigation action
		@NonNull
		@Override
		public Bundle getArguments() {
			Bundle __result$ = new Bundle();
			// Always true, since the constructor is the only writer and it always stores the
			// email.
			if (this.arguments$.containsKey("email")) {
				String email = (String) this.arguments$.get("email");
				__result$.putString("email", email);
			}
			return __result$;
		}

		// Navigation action id
		@Override
		@SuppressLint("ResourceType")
		public int getActionId() {
			return R.id.loginPinEmail;
		}

		@SuppressWarnings("unchecked")
		@NonNull
		public String getEmail() {
			return (String) this.arguments$.get("email");
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			LoginPinEmailAction that = (LoginPinEmailAction) object;
			if (this.arguments$.containsKey("email") != that.arguments$.containsKey("email")) {
				return false;
			}
			// Two actions match only when their classes, emails and action ids are all equal.
			if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
				return false;
			}
			if (getActionId() != that.getActionId()) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			int result = 1;
			// With h as the email's hash and id as the action id, the result is 31 * (31 + h) +
			// id, wrapping on int overflow.
			result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
			result = 31 * result + getActionId();
			return result;
		}

		@Override
		public String toString() {
			return "LoginPinEmail(actionId=" + getActionId() + "){"
					+ "email=" + getEmail()
					+ "}";
		}
	}
}
