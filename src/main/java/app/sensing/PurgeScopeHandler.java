/*
 * Suspending purge of tick files for a given scope, continued through a Kotlin continuation.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.model.TickFilePurgeScope;
import kotlin.coroutines.Continuation;

public interface PurgeScopeHandler {

    Object purge(TickFilePurgeScope tickFilePurgeScope, Continuation data);
}
