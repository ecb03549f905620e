/*
 * Contract for a notifier that runs its work in a coroutine scope the caller supplies.
 */
package com.talvario.sdk.internal.user;

import kotlinx.coroutines.CoroutineScope;

public interface OneCmtAuthStateChangeNotifier {
    void runIn(CoroutineScope scope);
}
