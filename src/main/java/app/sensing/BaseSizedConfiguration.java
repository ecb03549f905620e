package app.sensing;

/**
 * Subclasses call super(0); the argument leaves no state behind.
 */
public abstract class BaseSizedConfiguration {

    // The int argument is unused; it only delegates to the no-argument constructor.
    public BaseSizedConfiguration(int i) {
        this();
    }

    public BaseSizedConfiguration() {
    }

}
