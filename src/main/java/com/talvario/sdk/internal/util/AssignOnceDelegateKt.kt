/*
 * Returns an AssignOnceDelegate typed as ReadWriteProperty for use with by.
 */
package com.talvario.sdk.internal.util

import kotlin.properties.ReadWriteProperty

internal fun <T> assignOnce(name: String): ReadWriteProperty<Any?, T> = AssignOnceDelegate(name)
