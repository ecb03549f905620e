package app.sensing

import com.google.gson.GsonBuilder
import converter.ConverterFactory

class GsonProvider3 : ya.c_2<ConverterFactory> {
    /**
     * serializeNulls writes null fields as JSON null instead of omitting them.
     */
    override fun get(): ConverterFactory {
        return ya.e_2.d(
            ConverterFactory.create(
                GsonBuilder().serializeNulls().create()
            )
        )
    }

    /**
     * Holds the single shared instance.
     */
    object Holder {
        @JvmField
        val INSTANCE: GsonProvider3 = GsonProvider3()
    }
}
