/*
 * Dagger factory with no dependencies; each get returns a new ToolbarLayoutBinding.
 */
package app.sensing;

import dagger.internal.Factory;

public final class ToolbarLayoutBindingProvider implements Factory {

    /**
     * Holds the single shared factory, created on first access to this holder.
     */
    public static abstract class InstanceHolder {
        public static final ToolbarLayoutBindingProvider instance = new ToolbarLayoutBindingProvider();
    }

    @Override
    public final Object get() {
        return new ToolbarLayoutBinding();
    }
}
