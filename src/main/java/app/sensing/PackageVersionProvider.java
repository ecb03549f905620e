/*
 * Returns an integer version and may throw PackageManager's NameNotFoundException.
 */
package app.sensing;

import android.content.pm.PackageManager;

public interface PackageVersionProvider {

  int getVersion() throws PackageManager.NameNotFoundException;
}
