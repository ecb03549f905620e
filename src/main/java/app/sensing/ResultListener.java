/*
 * Callback that reports a success flag together with the filter engine configuration parameters.
 */
package app.sensing;

public interface ResultListener {
    void onResult(boolean success, FilterEngineConfigParams filterEngineConfigParams);
}
