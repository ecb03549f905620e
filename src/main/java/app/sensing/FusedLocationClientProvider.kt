/*
 * Acts as a Dagger factory that asks ActivityRecognition for a client bound to the supplied
 * context on every get call.
 */
package app.sensing

import android.content.Context
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionClient
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class FusedLocationClientProvider(
    contextProvider: Factory<Context>
) : Factory<ActivityRecognitionClient> {
    private val contextProvider: Provider<Context> = contextProvider

    override fun get(): ActivityRecognitionClient {
        // Throws if the client is null instead of passing null into the dependency graph.
        return Preconditions.checkNotNullFromProvides(ActivityRecognition.getClient(contextProvider.get()))
    }
}
