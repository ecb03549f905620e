/*
 * Declares an empty abstract class without any fields or methods.
 */
package com.talvario.gemini;

public abstract class ReservedBaseM { }
