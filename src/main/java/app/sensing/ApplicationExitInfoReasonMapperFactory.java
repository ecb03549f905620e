/*
 * Dagger factory that makes a new mapper on each get; Holder keeps one shared factory.
 */
package app.sensing;

import dagger.internal.Factory;

public final class ApplicationExitInfoReasonMapperFactory implements Factory<ApplicationExitInfoReasonMapper> {
    @Override
    public ApplicationExitInfoReasonMapper get() {
        return new ApplicationExitInfoReasonMapper();
    }

    /**
     * Its instance is created when Holder is first used.
     */
    public abstract static class Holder {
        public static final ApplicationExitInfoReasonMapperFactory instance = new ApplicationExitInfoReasonMapperFactory();
    }
}
