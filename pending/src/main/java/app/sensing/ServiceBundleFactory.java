/*
 * Assembles a ServiceBundle from six providers each time get() is called. The constructor stores
 * the providers without resolving them. get() resolves each one once, casts it to its expected
 * type and passes the six values in order. Each call therefore yields a new bundle built from
 * whatever the providers return at that moment.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ServiceBundleFactory implements Factory {
    public final Provider dependency1;
    public final Provider dependency2;
    public final Provider dependency3;
    public final Provider dependency4;
    public final Provider dependency5;
    public final Provider dependency6;

    public ServiceBundleFactory(
        Provider dependency1,
        Provider dependency2,
        Provider dependency3,
        Provider dependency4,
        Provider dependency5,
        Provider dependency6
    ) {
        this.dependency1 = dependency1;
        this.dependency2 = dependency2;
        this.dependency3 = dependency3;
        this.dependency4 = dependency4;
        this.dependency5 = dependency5;
        this.dependency6 = dependency6;
    }

    @Override
    public final Object get() {
        // These casts fix each slot's required type, so a provider wired into the wrong position
        // fails here with ClassCastException.
        TimeSource firstArgument = (TimeSource) dependency1.get();
        FilterTimeProvider secondArgument = (FilterTimeProvider) dependency2.get();
        KeyValueSource thirdArgument = (KeyValueSource) dependency3.get();
        VersionInfo fourthArgument = (VersionInfo) dependency4.get();
        BuildMaster fifthArgument = (BuildMaster) dependency5.get();
        CollectorProvider sixthArgument = (CollectorProvider) dependency6.get();
        return new ServiceBundle(firstArgument, secondArgument, thirdArgument, fourthArgument, fifthArgument, sixthArgument);
    }
}
