/*
 * Exposes a single integer count from the implementing object.
 */
package app.sensing;

public interface CountSource {

    int getCount();
}
