/*
 * Function object that returns the driving value of a ConfiguredState.
 */
package app.sensing

object ValueSelector : (ConfiguredState) -> Any? {
    override fun invoke(p1: ConfiguredState): Any? {
        return p1.driving
    }
}
