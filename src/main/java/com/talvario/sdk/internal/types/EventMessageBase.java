/*
 * Empty abstract base type with no members for event message classes to extend.
 */
package com.talvario.sdk.internal.types;

abstract public class EventMessageBase {}
