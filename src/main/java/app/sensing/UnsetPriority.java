/*
 * CountSource whose getCount returns -1 on every call and holds no state.
 */
package app.sensing;

public final class UnsetPriority implements CountSource {

    @Override
    public final int getCount() {
        return -1;
    }
}
