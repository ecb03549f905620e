/*
 * Abstract BaseTask subtype whose two constructors both end up passing 0 to the parent.
 */
package app.sensing;

public abstract class BaseDataHolder extends BaseTask {
    public BaseDataHolder() {
        super(0);
    }

    public BaseDataHolder(int flags) {
        this();
    }
}
