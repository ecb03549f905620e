/*
 * Empty abstract class with no members, state or behaviour.
 */
package com.talvario.gemini;

public abstract class BaseAbstractStub {
}
