/*
 * Final subclass of RetryBackoff that adds no members or overrides.
 */
package app.sensing;

public final class BaseSessionPolicy extends RetryBackoff {}
