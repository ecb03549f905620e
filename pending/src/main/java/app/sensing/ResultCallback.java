package app.sensing;

/**
 * Each result arrives through onResult; no separate failure path is declared.
 */
public interface ResultCallback {

    void onResult(app.core.ResultValue resultValue);
}
