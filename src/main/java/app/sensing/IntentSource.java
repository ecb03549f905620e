/*
 * Single method that supplies an Android Intent on each call.
 */
package app.sensing;

import android.content.Intent;

public interface IntentSource {
  Intent createIntent();
}
