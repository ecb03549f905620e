/*
 * Empty abstract class declaring no fields, methods or constructors.
 */
package com.talvario.gemini;

public abstract class PlaceholderBaseThree {
}
