/*
 * Holder for a static reset method whose body changes no state.
 */
package com.talvario.gemini.ui.livepreview;

public abstract class LivePreviewNetworkHelper {

    // No-op.
    public static void reset() {
    }

}
