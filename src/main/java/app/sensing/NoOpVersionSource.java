/*
 * Permission version source that always returns -1 and never throws.
 */
package app.sensing;

public final class NoOpVersionSource implements PermissionVersionSource {

    @Override
    public final int getVersion() {
        return -1;
    }
}
