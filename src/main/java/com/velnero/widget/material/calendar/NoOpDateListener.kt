/*
 * A (Date, String) listener whose invoke does nothing.
 */
package com.velnero.widget.material.calendar

import java.util.Date

internal object NoOpDateListener : (Date, String) -> Unit {
    override fun invoke(p1: Date, p2: String) {}
}
