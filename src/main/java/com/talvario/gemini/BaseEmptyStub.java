/*
 * Empty abstract class; it declares no fields or methods.
 */
package com.talvario.gemini;

public abstract class BaseEmptyStub {
}
