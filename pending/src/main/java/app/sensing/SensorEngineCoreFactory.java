/*
 * Constructs a SensorEngineCore on each get() and hands it the same twenty-nine provider objects
 * every time, never resolved values, so the engine core can resolve each dependency later, once or
 * repeatedly, as it chooses. The factory keeps no other state; its fields are final and set once
 * by the constructor. Cores built by successive get() calls therefore share these provider
 * instances, and any caching or scoping comes from the providers themselves, not from this class.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Holds 29 providers and passes them through without resolving any, so SensorEngineCore decides
 * when each dependency is created.
 */
public final class SensorEngineCoreFactory implements Factory {
    /**
     * Field numbers run from p0 to p28 without gaps, and each maps to the argument at the same
     * position in get().
     */
    public final Provider p0Provider;
    public final Provider p1Provider;
    public final Provider p2Provider;
    public final Provider p3Provider;
    public final Provider p4Provider;
    public final Provider p5Provider;
    public final Provider p6Provider;
    public final Provider p7Provider;
    public final Provider p8Provider;
    public final Provider p9Provider;
    public final Provider p10Provider;
    public final Provider p11Provider;
    public final Provider p12Provider;
    public final Provider p13Provider;
    public final Provider p14Provider;
    public final Provider p15Provider;
    public final Provider p16Provider;
    public final Provider p17Provider;
    public final Provider p18Provider;
    public final Provider p19Provider;
    public final Provider p20Provider;
    public final Provider p21Provider;
    public final Provider p22Provider;
    public final Provider p23Provider;
    public final Provider p24Provider;
    public final Provider p25Provider;
    public final Provider p26Provider;
    public final Provider p27Provider;
    public final Provider p28Provider;

    /**
     * The first seven parameters have specific types but are stored as plain Providers; field pN
     * holds parameter N+1 in order.
     */
    public SensorEngineCoreFactory(SessionStoreProvider provider, NetworkRequestProvider provider2, ServiceProvider4 provider3, UploadConfigProvider provider4, PayloadFactory provider5, ComposerProvider provider6, RetryingRequestFactory provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12,
            Provider provider13, Provider provider14, Provider provider15, Provider provider16, Provider provider17, Provider provider18, Provider provider19, Provider provider20, Provider provider21, Provider provider22,
            Provider provider23, Provider provider24, Provider provider25, Provider provider26, Provider provider27, Provider provider28, Provider provider29) {
        // These fields are typed Provider, so the first seven positions of the SensorEngineCore
        // constructor must accept Provider or a supertype; the specific static types of these
        // parameters are lost here.
        this.p0Provider = provider;
        this.p1Provider = provider2;
        this.p2Provider = provider3;
        this.p3Provider = provider4;
        this.p4Provider = provider5;
        this.p5Provider = provider6;
        this.p6Provider = provider7;
        // From provider8 onward the parameters are plain Provider, so the compiler cannot catch
        // two of them being passed to this constructor in the wrong order.
        this.p7Provider = provider8;
        this.p8Provider = provider9;
        this.p9Provider = provider10;
        this.p10Provider = provider11;
        this.p11Provider = provider12;
        this.p12Provider = provider13;
        this.p13Provider = provider14;
        this.p14Provider = provider15;
        this.p15Provider = provider16;
        this.p16Provider = provider17;
        this.p17Provider = provider18;
        this.p18Provider = provider19;
        this.p19Provider = provider20;
        this.p20Provider = provider21;
        this.p21Provider = provider22;
        this.p22Provider = provider23;
        this.p23Provider = provider24;
        this.p24Provider = provider25;
        this.p25Provider = provider26;
        this.p26Provider = provider27;
        this.p27Provider = provider28;
        // provider29 becomes p28, the last argument get() passes to SensorEngineCore.
        this.p28Provider = provider29;
    }

    /**
     * Apart from allocating the core, get() does no work, so each call is cheap and returns a new
     * SensorEngineCore.
     */
    @Override
    public final Object get() {
        // Order is positional: swapping two fields silently hands SensorEngineCore the wrong
        // dependency when both have the same type.
        return new SensorEngineCore(this.p0Provider, this.p1Provider, this.p2Provider, this.p3Provider, this.p4Provider, this.p5Provider, this.p6Provider, this.p7Provider, this.p8Provider, this.p9Provider, this.p10Provider, this.p11Provider, this.p12Provider, this.p13Provider, this.p14Provider, this.p15Provider, this.p16Provider, this.p17Provider, this.p18Provider, this.p19Provider, this.p20Provider, this.p21Provider, this.p22Provider, this.p23Provider, this.p24Provider, this.p25Provider, this.p26Provider, this.p27Provider, this.p28Provider);
    }
}
