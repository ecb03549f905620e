package app.sensing;

/**
 * Holds a fixed string label, set once at construction.
 */
public abstract class StateLabel {
    public final String label;

    public StateLabel(String label) {
        this.label = label;
    }

    // The int argument is not used.
    public StateLabel(String label, int unused) {
        this(label);
    }

    public final String getLabel() {
        return this.label;
    }
}
