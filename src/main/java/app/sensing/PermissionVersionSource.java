/*
 * Reports an integer version and may throw NameNotFoundException while doing so.
 */
package app.sensing;

import android.content.pm.PackageManager;

public interface PermissionVersionSource {

    int getVersion() throws PackageManager.NameNotFoundException;
}
