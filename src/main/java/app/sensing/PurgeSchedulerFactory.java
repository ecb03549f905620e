/*
 * Dagger-style factory that resolves a waiter, a purger and a record writer on each get() call and
 * combines them into a TickUploadManager.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new TickUploadManager per call. Only two providers are injected; the third is fixed.
 */
public final class PurgeSchedulerFactory implements Factory {
    public final Provider dependency1;
    public final Provider dependency2;
    public final Provider dependency3;

    public PurgeSchedulerFactory(
        Provider dependency1,
        Provider dependency2
    ) {
        // The shared ModelFactory instance is stored as the provider for the RecordWriter
        // argument.
        ModelFactory shared = ModelFactory.InstanceHolder.INSTANCE;
        this.dependency1 = dependency1;
        this.dependency2 = dependency2;
        this.dependency3 = shared;
    }

    @Override
    public final Object get() {
        TickWaiter firstArgument = (TickWaiter) dependency1.get();
        TickFilePurger secondArgument = (TickFilePurger) dependency2.get();
        RecordWriter thirdArgument = (RecordWriter) dependency3.get();
        // Arguments are passed in the order waiter, purger, writer.
        return new TickUploadManager(firstArgument, secondArgument, thirdArgument);
    }
}
