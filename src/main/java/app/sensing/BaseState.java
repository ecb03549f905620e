/*
 * Empty abstract base type with no fields or methods.
 */
package app.sensing;

public abstract class BaseState {}
