/*
 * Exposes userPresent as the enabled flag and displayState as the priority.
 */
package app.sensing

data class AndroidDisplayState(
    val displayState: Int,
    val userPresent: Boolean?
) : OptionalSetting {
    override fun readEnabled(): Boolean? = userPresent
    override fun readPriority(): Int = displayState
}
