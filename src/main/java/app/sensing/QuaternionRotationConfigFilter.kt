/*
 * Predicate that accepts only QuaternionRotationConfig2 configurations, including their
 * subclasses.
 */
package app.sensing

internal object QuaternionRotationConfigFilter : Function1<BaseSizedConfiguration, Boolean> {
    override fun invoke(config: BaseSizedConfiguration): Boolean {
        return config is QuaternionRotationConfig2
    }
}
