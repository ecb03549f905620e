/*
 * Maps a FlowByIdSource to a new DelegatingFlowSource2 that wraps it, touching the held defaults
 * only to reject null.
 */
package app.sensing;

public final class DelegatingTransformer implements SessionMapper {

    public final DefaultsHolder defaults;

    public DelegatingTransformer(DefaultsHolder defaultsHolder) {
        this.defaults = defaultsHolder;
    }

    @Override
    public final DelegatingFlowSource2 map(FlowByIdSource flowByIdSource) {
        // Dereferences defaults so that a null holder fails here with NullPointerException; its
        // value is not otherwise read.
        this.defaults.getClass();
        return new DelegatingFlowSource2(flowByIdSource);
    }
}
