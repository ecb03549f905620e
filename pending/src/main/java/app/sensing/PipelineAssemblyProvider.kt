/*
 * Dagger factory that yields a PipelineAssembly by taking the instance from the wrapped provider
 * and rejecting a null result.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class PipelineAssemblyProvider(
    private val assemblyProvider: Provider<PipelineRunner>,
) : Factory<PipelineAssembly> {
    override fun get(): PipelineAssembly {
        val pipelineAssemblyImpl = assemblyProvider.get()
        return Preconditions.checkNotNullFromProvides(pipelineAssemblyImpl)
    }
}
