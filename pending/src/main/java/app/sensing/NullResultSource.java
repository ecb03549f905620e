/*
 * Result source whose getResult always returns null, so callers must handle null.
 */
package app.sensing;

public final class NullResultSource implements ResultSource {
    @Override
    public final ProcessExitDetail getResult() {
        return null;
    }
}
