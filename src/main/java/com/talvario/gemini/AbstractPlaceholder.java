/*
 * Abstract class declaring no members, fields or methods at all.
 */
package com.talvario.gemini;

public abstract class AbstractPlaceholder {
}
