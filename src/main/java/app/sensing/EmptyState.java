/*
 * RetryBackoff subclass that declares no members of its own.
 */
package app.sensing;

public final class EmptyState extends RetryBackoff {
}
