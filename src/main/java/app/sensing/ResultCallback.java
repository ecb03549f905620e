/*
 * Generic callback that receives one result value of type T.
 */
package app.sensing;

public interface ResultCallback<T> {

    void onResult(T resultValue);
}
