/*
 * Declares integer random sources and provides Default, a singleton that forwards every call to
 * the platform default implementation. That implementation is created once, when the companion is
 * initialized.
 */
package random.provider

import platform.Platform
import java.io.Serializable

abstract class RandomBase {

    abstract fun nextInt(): Int

    abstract fun nextIntBelow(bound: Int): Int

    object Default : RandomBase(), Serializable {
        // serialized as a placeholder that resolves back to Default
        private fun writeReplace(): Any = SerializedForm.INSTANCE

        override fun nextInt(): Int =
            getDefault().nextInt()

        override fun nextIntBelow(bound: Int): Int =
            getDefault().nextIntBelow(bound)

        /**
         * Because readResolve hands back Default itself, a deserialized reference is identical to
         * the singleton, and identity comparisons keep working.
         */
        private class SerializedForm : Serializable {
            companion object {
                private const val serialVersionUID = 0L
                val INSTANCE = SerializedForm()
            }

            private fun readResolve(): Any = Default
        }
    }

    companion object {
        /**
         * defaultRandom() runs once here, and every getDefault call returns that same instance.
         */
        private val defaultImpl: RandomBase = Platform.implementations.defaultRandom()
        fun getDefault(): RandomBase = defaultImpl
    }
}
