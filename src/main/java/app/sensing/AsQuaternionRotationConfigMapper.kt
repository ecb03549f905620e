/*
 * Narrows a BaseSizedConfiguration to QuaternionRotationConfig2 and returns null for any other
 * subtype.
 */
package app.sensing

object AsQuaternionRotationConfigMapper : (BaseSizedConfiguration) -> QuaternionRotationConfig2? {
    override fun invoke(config: BaseSizedConfiguration): QuaternionRotationConfig2? {
        return if (config is QuaternionRotationConfig2) config else null
    }
}
