/*
 * Supplies an Android Handler; get() is a default alias for getHandler().
 */
package app.sensing;

import android.os.Handler;

public interface HandlerProvider {
    Handler getHandler();

    default Handler get() {
        return getHandler();
    }
}
