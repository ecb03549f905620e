/*
 * Callback that receives an integer progress value.
 */
package app.sensing;

public interface ProgressListener {
    void onProgress(int progress);
}
