package app.sensing;

/**
 * Always passes 0 to the parent constructor.
 */
public abstract class BaseTask extends BaseSizedConfiguration {
    public BaseTask() {
        super(0);
    }

    // The int argument is not used.
    public BaseTask(int unused) {
        this();
    }
}
