/*
 * Single-method callback that receives a Context; Kotlin lambdas convert to it.
 */
package app.context

import android.content.Context

fun interface ContextListener {
    fun onContextChanged(context: Context)
}
