/*
 * A (Date, Date, String, String) listener whose invoke does nothing.
 */
package com.velnero.widget.material.calendar

import java.util.Date

internal object NoOpRangeListener : (Date, Date, String, String) -> Unit {
    override fun invoke(p1: Date, p2: Date, p3: String, p4: String) {}
}
